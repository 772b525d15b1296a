/*
 * Handles an incoming deep link without showing a screen. onCreate reads the intent's URI, logs
 * the user out when it matches the exit link, and then finishes the activity. The remaining
 * overrides only report start, stop, resume, restart and key events to the NetworkBench agent
 * around the normal super calls.
 */
package com.talbevia.live.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.prouter.PRouter
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.widget.LoadingDialog

@NBSInstrumented
class SchemeHandlerActivity : AppCompatActivity() {

    @JvmField
    var traceUnit: NBSTraceUnit? = null

    /**
     * Steps run in this order. First the loading dialog is dismissed. Then the login screen is
     * opened with the tip text as the "tip" extra, from the activity ActivityManager reports as
     * current rather than from this one. Only after that is EnvironmentConfig.onLogout called with
     * 2.
     */
    private fun logoutForOtherDevice() {
        LoadingDialog.getInstance().cancelLoadingDialog()
        val logout = ARouter.getInstance().build("/login/login")
                .withString("tip", "您的账号于另一台手机上登录")
        PRouter.navigation(ActivityManager.getInstance().getCurrentActivity(), logout)
        EnvironmentConfig.onLogout(2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(SchemeHandlerActivity::class.java.name)
        super.onCreate(savedInstanceState)
        // A null URI skips the block entirely, so the trace end and finish still run.
        intent.data?.let {
            val param = it.toString()
            // Only an exact match of the whole URI string triggers logout. Any other URI, or none,
            // does nothing; either way the activity closes.
            when (param) {
                "fanxing://adventure/exitApp" -> logoutForOtherDevice()
                else -> return@let
            }
        }
        NBSAppInstrumentation.activityCreateEndIns()
        // finish is reached on every path, because return@let only leaves the let block and not
        // onCreate.
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the new URI. onCreate does not
        // run again for it, so the URI is not re-checked here.
        setIntent(intent)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SchemeHandlerActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SchemeHandlerActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SchemeHandlerActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SchemeHandlerActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SchemeHandlerActivity::class.java.name)
        super.onStop()
    }

}
