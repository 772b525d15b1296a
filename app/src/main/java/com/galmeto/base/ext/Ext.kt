/*
 * Extension helpers: a string shown as a toast, and an Observable that shows the loading dialog
 * over the current activity. subscribeOn(mainThread) runs the subscription, and so the dialog's
 * showing, on the main thread; doFinally hides it on completion, error or disposal.
 */
package com.galmeto.base.ext

import android.content.Context
import com.galmeto.base.widget.LoadingDialog
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.helper.ActivityManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

fun String.asToast(context: Context) {
    ToastUtil.show(context, this)
}

/** Shows the loading dialog over the current screen from subscription until the call ends. */
fun <T> Observable<T>.withShowLoading(viewModel: BaseViewModel): Observable<T> =
    doOnSubscribe { LoadingDialog.getInstance().showLoadingDialog(ActivityManager.getInstance().getCurrentActivity(), "") }
        .subscribeOn(AndroidSchedulers.mainThread())
        .doFinally { LoadingDialog.getInstance().cancelLoadingDialog() }
