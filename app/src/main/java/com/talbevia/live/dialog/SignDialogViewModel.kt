/*
 * Calls the user repository's sign with the current user id. On success it posts Unit to a private
 * MutableLiveData, which is exposed read-only through signSuccessEvent(). A failure only prints
 * its stack trace and emits nothing.
 */
package com.talbevia.live.dialog

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import io.reactivex.functions.Consumer

/** Signs the user in for today; [signSuccessEvent] tells when the server took it. */
class SignDialogViewModel(application: Application) : BaseViewModel(application) {
    private val signSuccessEvent = MutableLiveData<Unit>()

    fun signSuccessEvent(): LiveData<Unit> = signSuccessEvent

    @SuppressLint("CheckResult")
    fun sign() {
        getRepo(UserReposity::class.java).sign(UserInfoManager.getUserId())
            .subscribe(Consumer { signSuccessEvent.value = Unit }, Consumer { it.printStackTrace() })
    }
}
