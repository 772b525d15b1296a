/*
 * Requests a recharge order from the server for Alipay or WeChat Pay and passes it to the callback
 * on the main thread. Any failure, including a non-200 envelope code, is shown as a short toast
 * with the error's message.
 */
package com.quararen.income

import android.annotation.SuppressLint
import android.app.Application
import android.widget.Toast
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.PayOrderBean
import com.quararen.base.been.WechatPayOrderBean
import com.quararen.base.service.LivingReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** Recharge orders from the server, for the Alipay and WeChat Pay clients. */
class BalanceVm(application: Application) : BaseViewModel(application) {
    @SuppressLint("CheckResult")
    fun getAliPayOrder(appId: String, money: String, type: String, subject: String, callBack: LifeCircleCallBack<PayOrderBean>) {
        // The four values are sent unchanged as form fields.
        getRepo(LivingReposity::class.java).getAliPayOrder(appId, money, type, subject)
            .subscribe({ callBack.onSuccess(it) }, { showError(it) })
    }

    @SuppressLint("CheckResult")
    fun getWechatPayOrder(appId: String, money: String, type: String, subject: String, callBack: LifeCircleCallBack<WechatPayOrderBean>) {
        getRepo(LivingReposity::class.java).getWechatPayOrder(appId, money, type, subject)
            .subscribe({ callBack.onSuccess(it) }, { showError(it) })
    }

    private fun showError(error: Throwable) {
        // Uses the application context, so the toast can be shown without holding a screen.
        Toast.makeText(getApplication(), error.message, Toast.LENGTH_SHORT).show()
    }
}
