package com.quararen.base.commonbz

import android.annotation.SuppressLint
import android.app.Application
import android.widget.Toast
import com.quararen.base.service.LivingReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.ut.AppUtil

/** Asks the server for the newest version; tells of a newer one, and with [showLatest] also that this is the newest. */
class VersionVm(application: Application) : BaseViewModel(application) {
    @SuppressLint("CheckResult")
    fun checkVersion(showLatest: Boolean) {
        getRepo(LivingReposity::class.java).getVersion().subscribe({
            if (it.version_code > AppUtil.getVersionCode(getApplication())) {
                Toast.makeText(getApplication(), "发现新版本 ${it.version_name}", Toast.LENGTH_SHORT).show()
            } else if (showLatest) {
                Toast.makeText(getApplication(), "已是最新版本", Toast.LENGTH_SHORT).show()
            }
        }, { it.printStackTrace() })
    }
}
