/*
 * Settings hub that routes rows to other screens through PRouter paths, shows and clears the cache
 * size, and shows the family entry only when the user's auth status is OK. It also binds a switch
 * to JPush's stopped state, handles logout, and decides whether to start an app update. The cache
 * size is measured again on every onResume. Update data reaches checkUpdate only through the view
 * model's updateData LiveData, which is subscribed in observeLiveData. Logout also resets the
 * recommendation flag that ProtocolActivity reads and writes.
 */
package com.galmeto.moudule.user.setting

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.lifecycle.Observer
import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.facade.annotation.Route
import com.kding.woodpeckerlib.WoodpeckerManager
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.AppUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.constants.AuthType
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.bzupdate.UpdateHelper
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.utils.CacheUtils
import kotlinx.android.synthetic.main.activity_setting.*
import web.WebActivity

@NBSInstrumented
@Route(path = "/userCenter/setting")
class SettingActivity : BaseActivity<SettingViewModel>() {

    /**
     * The installed version code, compared with the server's.
     */
    private val currentVersionCode: Int get() = AppUtil.getVersionCode(this)
    @JvmField
    var traceUnit: NBSTraceUnit? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing("com.galmeto.moudule.user.setting.SettingActivity")
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    public override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, "com.galmeto.moudule.user.setting.SettingActivity")
        return super.onKeyDown(keyCode, event)
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.galmeto.moudule.user.setting.SettingActivity")
        super.onResume()
        // The size is measured after super.onResume on every resume, so returning from any other
        // screen shows the current size.
        tvCacheSize.text = CacheUtils().getCacheSize()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.galmeto.moudule.user.setting.SettingActivity")
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted("com.galmeto.moudule.user.setting.SettingActivity")
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped("com.galmeto.moudule.user.setting.SettingActivity")
        super.onStop()
    }
    override fun requestLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("设置")
        LogUtil.d("setViewDatasetViewData")
        flFeelBack.setOnClickListener {
            PRouter.open(this, "/userCenter/feedBack")
        }
        flClearData.setOnClickListener {
            CacheUtils().clearCache()
            // The label is set to the literal "0KB" rather than measured again; the next onResume
            // replaces it with the measured size.
            tvCacheSize.text = "0KB"
        }
        // 认证状态不是 OK 时隐藏家族入口
        val userInfo = UserInfoManager.getUserInfo()
        // When the user info is null, the safe call yields null, which never equals the OK type,
        // so the family row and its divider are hidden.
        if(userInfo?.authStatus!=AuthType.OK.type){
            flFamily.visibility= View.GONE
            view_div.visibility= View.GONE
        }else
        {
            flFamily.visibility= View.VISIBLE
            view_div.visibility= View.VISIBLE

        }
        // The listener is attached even when the row is hidden; a GONE view receives no clicks, so
        // it only fires while the row is visible.
        flFamily.setOnClickListener {
            PRouter.open(this, "/userCenter/MyFamily")
        }
        llLoginOut.setOnClickListener {
            logout()
        }

        // 黑名单
        flBackList.setOnClickListener {
            PRouter.open(this, "/userCenter/BlackListActivity")
        }

        // 账号注销
        fmDelete.setOnClickListener {
            val webTransportModel = WebTransportModel()
            // Account deletion is carried out in a web page: the logout URL from WebUrlConfig is
            // opened in WebActivity with the title "账号注销".
            webTransportModel.url = WebUrlConfig.getLogout()
            webTransportModel.title = "账号注销"
            WebActivity.start(this@SettingActivity, webTransportModel)
        }

        // 测试tools
        fmNetTest.setOnClickListener {
            // The host URL, user id and app id are passed to WoodpeckerManager as strings.
            WoodpeckerManager.start(
                this,
                EnvironmentConfig.HOST_URL,
                UserInfoManager.getUserId().toString(),
                BaseApplication.appId.toString()
            )
        }
        // 关于我们
        fmAboutMe.setOnClickListener {
            PRouter.open(this, "/userCenter/aboutMe")
        }
        // 青少年模式
        teenMode.setOnClickListener {
            PRouter.open(this, "/Youth/YouthStartActivity")
        }
        // 权限设置
        flProvice.setOnClickListener {
            // This screen is opened with an explicit Intent, not a PRouter path.
            var intent = Intent(this, PermissonSettingActivity::class.java)
            startActivity(intent)
        }

        // The stopped state is read only once, here, so a change made outside this screen shows
        // only when setViewData runs again.
        var isPushStopped: Boolean = JPushInterface.isPushStopped(applicationContext)
        cbJpush.isChecked = !isPushStopped
        // The listener is attached after isChecked is set, so setting the initial state does not
        // call stopPush or resumePush.
        cbJpush.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    JPushInterface.resumePush(applicationContext)
                } else {
                    JPushInterface.stopPush(applicationContext)
                }
            }
        })
    }


    /**
     * 退出登录
     */
    private fun logout() {
        // After opening login and calling onLogout(1), the recommendation flag is reset to true,
        // so the next account starts with the same default ProtocolActivity uses for a missing
        // key.
        PRouter.open(this, "/login/login")
        EnvironmentConfig.onLogout(1)
        SpUtil.get("ProtocolActivity").putBoolean("isOpen", true)
    }

    override fun observeLiveData() {
        // Null emissions are ignored, so neither the update flow nor the toast runs for them.
        viewModel.updateData().observe(this, Observer {
            if (it != null) {
                checkUpdate(it)
            }
        })
    }

    /**
     * model.code is converted with toInt, which throws NumberFormatException for a non-numeric
     * code. For example, with installed code 104, a server code of 105 starts the update, while
     * 104 or 103 shows the toast.
     */
    private fun checkUpdate(model: UpDataModel) {
        // An update starts only for a strictly greater code. An equal or lower code shows the
        // no-update toast.
        if (model.code.toInt() > currentVersionCode) {
            //有新版本
            val helper =
            UpdateHelper(this, packageName + ".fileProvider")
            // UpdateHelper receives the package name followed by ".fileProvider" as its second
            // argument.
            helper.startUpdate(model, true)

        } else {
            val tips = Toast.makeText(this, R.string.tips_no_updata, Toast.LENGTH_SHORT)
            tips.show()
        }

    }
}
