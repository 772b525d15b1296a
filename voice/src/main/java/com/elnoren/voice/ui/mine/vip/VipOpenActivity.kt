/*
 * Screen for opening or gifting a VIP membership, reached through the ARouter path and configured
 * by two intent extras. initData first injects those extras into type and vipType, then uses type
 * to choose between buying for oneself (own user id filled in and locked) and gifting (confirm
 * button relabelled and disabled), and vipType to choose the plan description. The two payment
 * checkboxes are wired to act as a single choice.
 */
package com.elnoren.voice.ui.mine.vip

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.elnoren.common.core.BaseActivity
import com.elnoren.common.util.UserManager
import com.elnoren.common.view.CommonTitleText
import com.elnoren.voice.R

@Route(path = "/mine/vipOpen")
class VipOpenActivity : BaseActivity() {

    /**
     * Filled from the intent extra of the same name; 1 is the value used when the extra is absent.
     */
    @JvmField
    var type: Int = 1

    @JvmField
    var vipType: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_open;
    }

    override fun initData() {
        // Must run before type or vipType are read, or both keep their default of 1.
        ARouter.getInstance().inject(this);

        findViewById<CommonTitleText>(R.id.main_tv)!!.text = if (type == 2) "赠送好友" else "开通会员"
        if (type == 1) {
            val et = findViewById<EditText>(R.id.id_et)!!
            et.setText("${UserManager.ShareDefaults.getUserId()}")
            et.isEnabled = false
        } else {
            findViewById<Button>(R.id.tv_sure)!!.text = "确定赠送"
            findViewById<Button>(R.id.tv_sure)!!.isEnabled = false
        }

        var costStr = ""
        // Only 1, 2 and 3 are matched; any other vipType leaves the cost text empty.
        when (vipType) {
            1 -> costStr = "开通项目：月卡(30天/20元)"
            2 -> costStr = "开通项目：季卡(90天/48元)"
            3 -> costStr = "开通项目：年卡(365天/168元)"
        }
        findViewById<TextView>(R.id.cost_tv)!!.text = costStr
        checkBoxListenerSet()
    }

    private fun checkBoxListenerSet() {
        // Each click forces its own box on and the other off, so clicking the selected box again
        // does not clear it.
        findViewById<CheckBox>(R.id.select_alipay)!!.setOnClickListener {
            findViewById<CheckBox>(R.id.select_wechat)!!.isChecked = false
            findViewById<CheckBox>(R.id.select_alipay)!!.isChecked = true
        }
        findViewById<CheckBox>(R.id.select_wechat)!!.setOnClickListener {
            findViewById<CheckBox>(R.id.select_alipay)!!.isChecked = false
            findViewById<CheckBox>(R.id.select_wechat)!!.isChecked = true
        }
    }

    companion object

}
