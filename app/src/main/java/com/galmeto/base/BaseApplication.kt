package com.galmeto.base

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import com.galmeto.base.helper.UserInfoManager
import com.quararen.prouter.PRouter
import com.quararen.share.ShareConfig
import com.quararen.ut.AppCache
import com.quararen.ut.constans.Constants

/**
 * Sets up every process: the app cache, the app id and channel. The main process also loads the stored
 * login, starts the router and the share keys, then calls [initSDKOnMainProcess]. Other processes (the web
 * pages) set those up themselves.
 */
abstract class BaseApplication : Application() {
    abstract fun getAppId(): Int

    abstract fun getChanic(): String

    abstract fun initSDKOnMainProcess()

    abstract fun newShareConfig(): ShareConfig

    override fun onCreate() {
        super.onCreate()
        AppCache.init(this)
        com.quararen.ut.helper.ActivityManager.getInstance().init(this)
        appId = getAppId()
        chanic = getChanic()
        if (packageName == processName()) {
            UserInfoManager.init()
            PRouter.init(this, Constants.DEBUG)
            initUShare(this)
            initSDKOnMainProcess()
        }
    }

    private fun processName(): String? {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    }

    companion object {
        var appId = 0
        var chanic = ""
        var shareConfig: ShareConfig? = null

        /** Reads the share platforms' keys from the application. */
        fun initUShare(context: Context) {
            shareConfig = (context.applicationContext as BaseApplication).newShareConfig()
        }
    }
}
