/*
 * Shows the personalized-recommendation switch and keeps it tied to a stored boolean, the key
 * "isOpen" in the SpUtil store named "ProtocolActivity". setViewData reads the flag, with true
 * when the key is absent, and sets both the switch and its label from it. It then installs a
 * listener that writes every toggle straight back to the store. SettingActivity.logout writes true
 * to the same key. The lifecycle overrides wrap each super call in NBS instrumentation calls that
 * are keyed by the class name.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.view.KeyEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseActivity
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_protocol.*

/**
 * @desc 个性化推荐
 */
@NBSInstrumented
@Route(path = "/userCenter/ProtocolActivity")
class ProtocolActivity : BaseActivity<SettingViewModel>() {
    // Exposed as a plain Java field through @JvmField; nothing in this class reads or assigns it.
    @JvmField
    var traceUnit: NBSTraceUnit? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that the base class's creation work falls inside
        // the trace, and activityCreateEndIns afterwards marks the end of that phase.
        NBSTraceEngine.startTracing("com.galmeto.moudule.user.setting.ProtocolActivity")
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    public override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, "com.galmeto.moudule.user.setting.ProtocolActivity")
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.galmeto.moudule.user.setting.ProtocolActivity")
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.galmeto.moudule.user.setting.ProtocolActivity")
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted("com.galmeto.moudule.user.setting.ProtocolActivity")
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped("com.galmeto.moudule.user.setting.ProtocolActivity")
        super.onStop()
    }
    override fun requestLayoutId(): Int {
        return R.layout.activity_protocol
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("关于我们")
        // A missing key reads as true, so on first use the switch starts checked.
        val isOpen = SpUtil.get("ProtocolActivity").getBoolean("isOpen", true)
        cb_protocol_switch.setChecked(isOpen)
        // The label names the action the switch offers, not the current state: "关闭个性化推荐" (turn
        // off) while the switch is on, and "开启个性化推荐" (turn on) while it is off.
        tv_content.setText(if (isOpen) "关闭个性化推荐" else "开启个性化推荐")

        // Each change is saved at once, so leaving the screen needs no separate save step.
        cb_protocol_switch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked){
                cb_protocol_switch.setChecked(true)
                tv_content.setText("关闭个性化推荐")
                SpUtil.get("ProtocolActivity").putBoolean("isOpen",true)
            }else{
                cb_protocol_switch.setChecked(false)
                tv_content.setText("开启个性化推荐")
                SpUtil.get("ProtocolActivity").putBoolean("isOpen",false)
            }
        }
    }

    // This screen observes no LiveData; its only state lives in SpUtil.
    override fun observeLiveData() {


    }
}
