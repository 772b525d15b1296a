/*
 * Fetches one type's banners from LivingReposity and hands the list to the callback. On an error
 * the stack trace is printed and the callback is not called.
 */
package com.quararen.base.commonbz

import android.annotation.SuppressLint
import android.app.Application
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.BannerBean
import com.quararen.base.service.LivingReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** The banners of one place in the app (its type). */
class BannerVm(application: Application) : BaseViewModel(application) {
    @SuppressLint("CheckResult")
    fun observe(type: String, callBack: LifeCircleCallBack<List<BannerBean>>) {
        // Each call starts a new request, so calling it twice can deliver the list twice.
        getRepo(LivingReposity::class.java).getBanners(type).subscribe({ callBack.onSuccess(it) }, { it.printStackTrace() })
    }
}
