/*
 * Both calls send the signed-in user's id from UserStore and pass the parsed data to the callback
 * on the main thread. When a call fails, the error is only printed and the callback is not called.
 */
package com.quararen.gift

import android.annotation.SuppressLint
import android.app.Application
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.NewUserGiftBean
import com.quararen.base.been.NewUserGiftInfoBean
import com.quararen.base.manager.UserStore
import com.quararen.base.service.LivingReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** The new user's gift: what is on offer, and claiming it. A user with none gets no answer. */
class GetGifListVm(application: Application) : BaseViewModel(application) {
    /**
     * Failures include answers whose envelope code is not 200, which the repository's converter
     * raises as RenovaceException.
     */
    @SuppressLint("CheckResult")
    fun getNewUserGiftInfo(application: Application, callBack: LifeCircleCallBack<NewUserGiftInfoBean>) {
        getRepo(LivingReposity::class.java).getNewUserGiftInfo(UserStore.getUserId())
            .subscribe({ callBack.onSuccess(it) }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun receiveNewUserGift(application: Application, callBack: LifeCircleCallBack<NewUserGiftBean>) {
        getRepo(LivingReposity::class.java).receiveNewUserGift(UserStore.getUserId())
            .subscribe({ callBack.onSuccess(it) }, { it.printStackTrace() })
    }
}
