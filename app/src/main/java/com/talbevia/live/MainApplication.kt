/*
 * Supplies BaseApplication's hooks: an app id, a channel, a share configuration and the startup of
 * third-party SDKs. Getting the app id also configures the beauty SDK and may start it. In
 * initSDKOnMainProcess, networking and video ads start at once. GPS, emoji, chat session, message
 * parsers, push, analytics, the live-streaming licence, crash reporting and the refresh header are
 * set up later, in a main-thread coroutine. attachBaseContext and onCreate wrap the base class in
 * instrumentation begin and end calls.
 */
package com.talbevia.live

import android.content.Context
import android.os.Build
import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.future.network.NetworkManager
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.beautify.BeautifyManager
import com.quararen.beautify.BeautyConfig
import com.quararen.logger.LogUtil
import com.quararen.share.ShareConfig
import com.quararen.ut.AppCache
import com.quararen.videoads.VideoAdsManager
import com.galmeto.base.BaseApplication
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.msg.CustomMessageParser
import com.galmeto.base.msg.GroupSystemMessageParser
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.GpsTracker
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.MessageReceiver
import com.galmeto.module.chat.SessionHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.rtmp.TXLiveBase
import com.umeng.analytics.MobclickAgent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@NBSInstrumented
class MainApplication : BaseApplication() {
    // Suppresses the hidden API warning dialog shown on Android P and above
    private fun disableHiddenApiWarning() {
        // Below API 28 nothing is done. Each reflective step sits in its own try, so a failure in
        // the first block does not stop the second.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        try {
            val clazz = Class.forName("android.content.pm.PackageParser\$Package")
            val constructor = clazz.getDeclaredConstructor(String::class.java)
            constructor.isAccessible = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Sets the current ActivityThread's mHiddenApiWarningShown flag to true, so the platform
        // treats the warning as already shown. Any lookup failure is only printed.
        try {
            val clazz = Class.forName("android.app.ActivityThread")
            val method = clazz.getDeclaredMethod("currentActivityThread")
            method.isAccessible = true
            val activityThread = method.invoke(null)
            val field = clazz.getDeclaredField("mHiddenApiWarningShown")
            field.isAccessible = true
            field.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Always returns 129; setting up the beauty SDK is a side effect. BeautifyManager.init runs
     * only when SDK_INT is above N. On API 25 it runs only if the brand contains neither vivo nor
     * oppo. For example, a vivo device on API 25 returns early and leaves IS_BEAUTY_INIT
     * unchanged, while any brand on API 28 runs init.
     */
    override fun getAppId(): Int {

        var licPath = cacheDir.absolutePath + File.separator + "sensearlic" + File.separator + "SenseAR_Android.lic"
        var file = File(licPath)
        var config = BeautyConfig()
        LogUtil.d("path--> $licPath")
        // The cached licence is used only if the file exists and is larger than 16 bytes. A
        // missing or smaller file gives an empty path instead.
        if (file.exists() && file.length() > 16) {
            config.setLicensePath(licPath)
        } else {
            config.setLicensePath("")
        }
        config.setLowResolution("640x480")
        config.setHighResolution("1280x720")

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                var brand = android.os.Build.BRAND.toLowerCase()
                if (brand.contains("vivo")) {
                    return 129
                }
                if (brand.contains("oppo")) {
                    return 129
                }
            }
            EnvironmentConfig.IS_BEAUTY_INIT = BeautifyManager.init(this, config)
        }
        return 129
    }

    override fun getChanic(): String {
        return ChannelUtil.getChannel(this)
    }

    override fun initSDKOnMainProcess() {
        Log.d("MainApplication ", "initSDKOnMainProcess")
        disableHiddenApiWarning()
        NetworkManager.getInstance().init(this)
        VideoAdsManager.init(applicationContext, "YOUR_VIDEO_ADS_APP_ID", "Potato_android", true, true, false)
        // Because the coroutine is launched on Dispatchers.Main, the block is posted to the main
        // looper. These SDKs are therefore not ready until this method and the current main-thread
        // work finish. Inside the block, the steps run in the order written.
        GlobalScope.launch(Dispatchers.Main) {

            //gps的管理
            GpsTracker.init(AppCache.getContext())
            // 表情系统
            EmotionHelper.getInstance().init()
            SessionHelper.instance.init()

            MessageReceiver.registerParser(CustomMessageParser())
            MessageReceiver.registerParser(GroupSystemMessageParser())

            // jpush初始化
            JPushInterface.setDebugMode(true)
            JPushInterface.init(AppCache.getContext())
            // umeng
            MobclickAgent.setDebugMode(false)
            MobclickAgent.setScenarioType(
                applicationContext,
                MobclickAgent.EScenarioType.E_UM_NORMAL
            )

            TXLiveBase.getInstance().setLicence(AppCache.getContext(), EnvironmentConfig.TX_LICENCE, EnvironmentConfig.TX_KEY)

            CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
            // SmartRefresh 的全局初始化
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator())

        }
    }

    override fun newShareConfig(): ShareConfig {
        return ShareConfig("YOUR_UMENG_APP_KEY")
                .setQQ("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
                .setWeChat("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
                .setWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET")
    }

    /**
     * The instrumentation begin and end calls bracket super, so the base class's work is measured
     * between them. onCreate uses the same pattern.
     */
    override fun attachBaseContext(context: Context) {
        NBSAppInstrumentation.attachBaseContextBeginIns(context)
        super.attachBaseContext(context)
        NBSAppInstrumentation.attachBaseContextEndIns()
    }

    override fun onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns()
        super.onCreate()
        NBSAppInstrumentation.applicationCreateEndIns()
    }

}
