/*
 * Requests update info for the installed version code as soon as an instance is constructed, so
 * each new view model makes exactly one request. The result goes to a read-only LiveData. A failed
 * request only prints the error, and the LiveData never gets a value.
 */
package com.galmeto.moudule.user.setting

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.service.config.ConfigReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.ut.AppUtil
import io.reactivex.functions.Consumer

/** Asks the server for the newest version once the settings screen makes it. */
class SettingViewModel(application: Application) : BaseViewModel(application) {
    private val updateData = MutableLiveData<UpDataModel?>()

    init {
        loadUpdate()
    }

    fun updateData(): LiveData<UpDataModel?> = updateData

    @SuppressLint("CheckResult")
    private fun loadUpdate() {
        getRepo(ConfigReposity::class.java).getUpdate(AppUtil.getVersionCode(getApplication()))
            .subscribe(Consumer { updateData.value = it }, Consumer { it.printStackTrace() })
    }
}
