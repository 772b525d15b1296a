/*
 * Checks the user's own page fragment. Before each test the page is added to a bare activity, and
 * the test waits for the coin count fetched from the server. The tests cover the profile fields
 * and banners, and the rows that start activities or log routes and post statistics. They also
 * cover the bind-phone tip, which a confirmed dismissal hides for good and a bound cellphone also
 * hides.
 */
package com.galmeto.moudule.user

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.galmeto.base.bean.UserInfo
import com.galmeto.keepApiBase
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.module.entrance.RootActivity
import com.galmeto.moudule.user.fansrank.MyFansRankActivity
import com.galmeto.moudule.user.setting.SettingActivity
import com.talbevia.live.ServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MeFragmentTest {
    @get:Rule
    val rule = ServerRule()

    private lateinit var me: MeFragment

    @Before
    fun showMe() {
        // Called before the user is set and the fragment is added, so it takes effect before the
        // fragment's first request.
        rule.keepApiBase()
        UserInfoManager.updateUserInfo(UserInfo("10086"))
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        me = MeFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, me).commitNow()
        // The coin text is the last field waited on; once it reads "1280" the server's user data
        // has been applied.
        rule.idleUntil { text(R.id.tvCoin) == "1280" }
    }

    /**
     * Reads the current text of a view in the fragment; it fails if the view is missing.
     */
    private fun text(id: Int) = me.requireView().findViewById<TextView>(id)!!.text.toString()

    private fun click(id: Int) = me.requireView().findViewById<View>(id)!!.performClick()

    /**
     * Navigation is read from LogUtil lines starting "no route for ", with the prefix stripped.
     */
    private fun routes(): List<String> = ShadowLog.getLogsForTag("LogUtil").map { it.msg }
        .filter { it.startsWith("no route for ") }.map { it.removePrefix("no route for ") }

    /**
     * Pops the next started activity, so each call consumes one intent, and returns its class name
     * or null.
     */
    private fun nextScreen() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    @Test
    fun showsTheUserCountsCoinsAndBanners() {
        assertEquals("小鹿", text(R.id.tvUserName))
        assertEquals("今天也要开心", text(R.id.tvUserSign))
        assertEquals("12", text(R.id.tvFollowNumber))
        assertEquals("345", text(R.id.tvFansNumber))
        // The fetched profile is also written back to UserInfoManager, not only shown.
        assertEquals("小鹿", UserInfoManager.getUserInfo()!!.nickname)
        // root2 becoming visible marks the end of the first banner load, so the count taken next
        // includes that request.
        rule.idleUntil { me.requireView().findViewById<View>(R.id.root2)!!.visibility == View.VISIBLE }
        // two refreshes in flight: the pages are the banner's once, not once per answer
        val asked = rule.server.requests().count { it.contains("/api/user/banners") }
        me.refreshUserView()
        me.refreshUserView()
        // Each refreshUserView sends its own banners request, so the count must rise by exactly
        // two.
        rule.idleUntil { rule.server.requests().count { it.contains("/api/user/banners") } == asked + 2 }
        // The short sleep and the idle let both answers be delivered before the page count is
        // read; one page means a second answer does not append pages.
        Thread.sleep(200)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, me.requireView().findViewById<ViewPager>(R.id.bannerView)!!.adapter!!.count)
    }

    @Test
    fun rowsRouteAsCoded() {
        click(R.id.clSetting)
        assertEquals(SettingActivity::class.java.name, nextScreen())
        click(R.id.llGuilds)
        assertEquals(RootActivity::class.java.name, nextScreen())
        click(R.id.clFansRank)
        assertEquals(MyFansRankActivity::class.java.name, nextScreen())
        click(R.id.clMyWallet)
        click(R.id.tvFollowNumber)
        click(R.id.ivUserAvatar)
        // Wallet, follow count and avatar only log routes, in the order clicked, while the three
        // rows above start real activities.
        assertEquals(listOf("/userCenter/myWallet", "/userCenter/FansFollow", "/userCenter/userHome"), routes())
        // Three statistics posts are awaited, and one of them carries id=wdqb.
        rule.idleUntil { rule.server.requests().count { it.contains("/api/user/liveListStatistics") } == 3 }
        assertTrue(rule.server.requests().any { it.contains("id=wdqb") })
    }

    @Test
    fun bindPhoneTipHidesForGoodOnceDismissed() {
        val tip = me.requireView().findViewById<View>(R.id.clTipBind)!!
        assertEquals(View.VISIBLE, tip.visibility)
        // Closing the tip opens a CommonTipDialog in the fragment's child manager, which is waited
        // for because it appears asynchronously.
        click(R.id.ivBIndClose)
        rule.idleUntil { me.childFragmentManager.fragments.any { it is CommonTipDialog } }
        val dialog = me.childFragmentManager.fragments.first { it is CommonTipDialog } as CommonTipDialog
        assertEquals("不显示此消息", dialog.requireView().findViewById<TextView>(com.galmeto.base.R.id.tvTipContent)!!.text)
        dialog.requireView().findViewById<Button>(com.galmeto.base.R.id.btnTipConfirm)!!.performClick()
        // Confirming hides the tip, and the later refreshUserView keeps it hidden.
        assertEquals(View.GONE, tip.visibility)
        me.refreshUserView()
        assertEquals(View.GONE, tip.visibility)
    }

    @Test
    fun boundPhoneHidesTheTip() {
        // The replaced user info now includes a cellphone.
        rule.server.put("/api/user/info", """{"code": 200, "data": {"uid": "10086", "cellphone": "13800000000"}}""")
        me.onResume()
        // onResume fetches the user info again; the wait ends once the new cellphone is stored.
        rule.idleUntil { UserInfoManager.getUserInfo()!!.cellphone != null }
        // Idling the main looper lets the view update after the stored user changes.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(View.GONE, me.requireView().findViewById<View>(R.id.clTipBind)!!.visibility)
    }
}
