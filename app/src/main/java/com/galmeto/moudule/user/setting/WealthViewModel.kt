/*
 * Sends both entered passwords with the current user id to UserReposity. On success the LiveData
 * is set to true. Nothing ever posts false: a failure only prints the stack trace, so observers
 * receive nothing.
 */
package com.galmeto.moudule.user.setting

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import io.reactivex.functions.Consumer

/** Sets the wealth box password; [passwordLiveData] tells whether the server took it. */
class WealthViewModel(application: Application) : BaseViewModel(application) {
    private val password = MutableLiveData<Boolean>()

    fun passwordLiveData(): LiveData<Boolean> = password

    @SuppressLint("CheckResult")
    fun setPassword(firstPwd: String, againPwd: String) {
        // Both strings are passed on unchanged; no match check happens here.
        getRepo(UserReposity::class.java).setWealthPassword(UserInfoManager.getUserId(), firstPwd, againPwd)
            .subscribe(Consumer { password.value = true }, Consumer { it.printStackTrace() })
    }
}
