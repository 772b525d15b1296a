/*
 * Keeps the user's info in a LiveData that makes its server request on first access. The result is
 * saved to UserStore first and then set for observers.
 */
package com.quararen.base.commonbz

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quararen.base.been.UserInfo
import com.quararen.base.manager.UserStore
import com.quararen.base.service.LivingReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** The signed-in user's account info, read from the server when first asked for and kept in [UserStore]. */
class UserVm(application: Application) : BaseViewModel(application) {
    /**
     * Because of by lazy, the request runs only once per view model, and every later caller gets
     * the same LiveData with its last value.
     */
    private val userInfoLiveData by lazy {
        MutableLiveData<UserInfo>().also { loadUserInfo(it) }
    }

    fun getUserInfoLiveData(): LiveData<UserInfo> = userInfoLiveData

    @SuppressLint("CheckResult")
    private fun loadUserInfo(liveData: MutableLiveData<UserInfo>) {
        getRepo(LivingReposity::class.java).getUserInfo(UserStore.getUserId()).subscribe({
            UserStore.updateUserInfo(it)
            // The value is set directly, which LiveData allows only on the main thread.
            liveData.value = it
        }, { it.printStackTrace() })
    }
}
