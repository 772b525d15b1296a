/*
 * Opens the VIP screens through ARouter paths from a plain caller activity, then builds each
 * started activity from its recorded intent, so the screen sees the extras the route added. The
 * vipInfo screen must list three franchise items. vipOpen with type 2 and vipType 3 must show the
 * gift form, with its confirm button disabled and the yearly plan. With no extras, it must show a
 * form for the signed-in user, with the id field filled with USER_ID and locked, and the monthly
 * plan. Routing works because ServerRule starts ARouter with the route class names put in its
 * cache.
 */
package com.elnoren.voice

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.elnoren.voice.ui.mine.vip.VipInfoActivity
import com.elnoren.voice.ui.mine.vip.VipOpenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VipTest {
    @get:Rule
    val rule = ServerRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Created with each test instance, so every test navigates from a new caller.
     */
    private val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun vipInfoShowsTheFranchiseGallery() {
        ARouter.getInstance().build("/app/vipInfo").navigation(caller)
        val intent = shadowOf(app).nextStartedActivity
        // Under Robolectric the navigation only records the intent; building the activity from it
        // runs the screen's setup with the route's extras.
        val activity = Robolectric.buildActivity(VipInfoActivity::class.java, intent).setup().get()
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.franchise_gv)!!.adapter!!.itemCount)
    }

    @Test
    fun vipOpenShowsWhatItsExtrasChoose() {
        ARouter.getInstance().build("/mine/vipOpen").withInt("type", 2).withInt("vipType", 3).navigation(caller)
        val gift = Robolectric.buildActivity(VipOpenActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("赠送好友", gift.findViewById<TextView>(R.id.main_tv)!!.text.toString())
        assertEquals("确定赠送", gift.findViewById<Button>(R.id.tv_sure)!!.text.toString())
        assertFalse(gift.findViewById<Button>(R.id.tv_sure)!!.isEnabled)
        assertEquals("开通项目：年卡(365天/168元)", gift.findViewById<TextView>(R.id.cost_tv)!!.text.toString())

        // The same route without extras must give the form for opening a membership for the
        // signed-in user.
        ARouter.getInstance().build("/mine/vipOpen").navigation(caller)
        val own = Robolectric.buildActivity(VipOpenActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("开通会员", own.findViewById<TextView>(R.id.main_tv)!!.text.toString())
        assertEquals("${ServerRule.USER_ID}", own.findViewById<EditText>(R.id.id_et)!!.text.toString())
        assertFalse(own.findViewById<EditText>(R.id.id_et)!!.isEnabled)
        assertEquals("开通项目：月卡(30天/20元)", own.findViewById<TextView>(R.id.cost_tv)!!.text.toString())
    }
}
