package com.quararen.base.commonbz

import android.annotation.SuppressLint
import android.app.Application
import com.galmeto.base.service.config.ConfigReposity
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.manager.UserStore
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.ut.AppUtil

/** The server switch "room_cut": true puts the party rooms before the circle on the home page. */
class RoomCutVm(application: Application) : BaseViewModel(application) {
    @SuppressLint("CheckResult")
    fun observe(callBack: LifeCircleCallBack<Boolean>) {
        getRepo(ConfigReposity::class.java)
            .getSwitchs(UserStore.getUserId().toInt(), "room_cut", AppUtil.getVersionCode(getApplication()).toString())
            .subscribe({ callBack.onSuccess(it.isSwitchs) }, { it.printStackTrace() })
    }
}
