/*
 * Exercises the home fragment inside a plain themed activity with a signed-in user. It covers the
 * five tabs and their pager, the list statistics posted to the server, the charge gate on the chat
 * tab, the header buttons, and the two web dialogs. Statistics are read from the server's request
 * log as the ids after "&id=" for one type. Routes are read from LogUtil's "no route for " lines.
 * resetGate clears the global charge flag after each test, and signIn sets the user and login
 * model before each one.
 */
package com.talbevia.live.activity.main.homepage

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.crashOnUncaught
import com.quararen.moment.dynamic.MomentFragment
import com.talbevia.live.R
import com.talbevia.live.ServerRule
import com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment
import com.talbevia.live.activity.main.homepage.pages.MkfRoomFragment
import com.talbevia.live.activity.main.homepage.pages.NearbyFragment
import com.talbevia.live.activity.main.homepage.pages.NewestFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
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
import web.WebDialogFragment

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    @get:Rule
    val rule = ServerRule()

    @Before
    fun signIn() {
        UserInfoManager.updateUserInfo(UserInfo("10086"))
        UserInfoManager.updateLoginModel(LoginModel(10086))
    }

    @After
    fun resetGate() {
        ConstantCacha.isXBCharge = false
    }

    private fun host(): HomeFragment {
        val home = HomeFragment()
        // Binds a listener that ignores refresh changes, so the fragment can run without the main
        // screen.
        home.bindRefreshListener(object : HomeFragment.RefreshListener {
            override fun onRefresh(isRefresh: Boolean) {}
        })
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        controller.setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        return home
    }

    private fun HomeFragment.pager() = requireView().findViewById<ViewPager>(R.id.vpHomePages)

    private fun lost() = ShadowLog.getLogsForTag("LogUtil").map { it.msg }.filter { it.startsWith("no route for ") }

    /**
     * Each matching request yields the text after "&id=". For example, a request ending in
     * type=1&id=zx yields zx.
     */
    private fun statistics(type: String) = rule.server.requests()
        .filter { it.startsWith("POST /api/user/liveListStatistics") && it.contains("type=$type") }
        .map { it.substringAfter("&id=") }

    /**
     * A depth-first search that returns the first WebView in child order, or null if there is
     * none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findWebView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    @Test
    fun fiveTabsShowTheirPagesAndSendTheListStatistics() {
        val home = host()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("直播", "动态", "聊天", "才艺", "交友"), home.titleViews.map { it.text.toString() })
        val pages = home.pager().adapter as CommonPagerAdapter
        assertEquals(
            listOf(HotHomePageFragment::class, MomentFragment::class, NewestFragment::class, NearbyFragment::class, MkfRoomFragment::class),
            (0 until pages.count).map { pages.getItem(it)::class })
        // After each click, the pager must be on that tab and its page must be marked visible.
        for (tab in listOf(2, 3, 1, 4, 0)) {
            home.titleViews[tab].performClick()
            assertEquals(tab, home.pager().currentItem)
            assertTrue(pages.getItem(tab).userVisibleHint)
        }
        rule.idleUntil { statistics("1").size == 3 }
        // Comparing as a set ignores the order in which the three requests reached the server.
        assertEquals(setOf("zx", "fj", "rm"), statistics("1").toSet())
    }

    @Test
    fun aFailedListStatisticIsNoCrash() = crashOnUncaught {
        // Every statistics post now gets an error reply. The checks only need both posts to be
        // sent: mrhl of type 2 and zx of type 1.
        rule.server.put("/api/user/liveListStatistics", """{"code": 500, "msg": "busy"}""")
        val home = host()
        home.titleViews[2].performClick()
        rule.idleUntil { statistics("2") == listOf("mrhl") && statistics("1") == listOf("zx") }
    }

    @Test
    fun chargeGateTurnsTheChatTabBackAndShowsFirstChargeDialog() {
        // With the flag set, clicking chat leaves the pager on tab 1, and search opens another
        // FirstChargeDialog instead of routing. So two dialogs are expected and no routes.
        ConstantCacha.isXBCharge = true
        val home = host()
        home.titleViews[2].performClick()
        assertEquals(1, home.pager().currentItem)
        home.requireView().findViewById<View>(R.id.ivSearch).performClick()
        // Runs the pending dialog transactions so that both dialogs are counted.
        home.parentFragmentManager.executePendingTransactions()
        assertEquals(2, home.parentFragmentManager.fragments.count { it is FirstChargeDialog })
        assertTrue(lost().isEmpty())
    }

    @Test
    fun searchMessageAndFollowButtonsRoute() {
        val home = host()
        home.requireView().findViewById<View>(R.id.ivSearch).performClick()
        home.requireView().findViewById<View>(R.id.ivMsg).performClick()
        // The routes are logged asynchronously, so the test waits for both before checking their
        // order.
        rule.idleUntil { lost().size == 2 }
        assertEquals(listOf("no route for /search/search", "no route for /message/conversation"), lost())
        // Follow starts FouceRootActivity directly rather than through the router.
        home.requireView().findViewById<View>(R.id.ivFouce).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(FouceRootActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun dailyDrawAndSignViewOpenTheirWebDialogs() {
        WebDialogFragment.getInstance().takeIf { it.isAdded }?.dismissAllowingStateLoss() // one instance for the process
        val home = host()
        rule.idleUntil { statistics("2") == listOf("mrhl") }
        assertEquals("30001", EnvironmentConfig.fakeRoomId)
        home.requireView().findViewById<View>(R.id.mainWebpView).performClick()
        // The draw view's click adds the shared instance as a child of home, loading the flower
        // draw page.
        rule.idleUntil { WebDialogFragment.getInstance().isAdded }
        val dialog = WebDialogFragment.getInstance()
        assertTrue(home.childFragmentManager.fragments.contains(dialog))
        assertTrue(shadowOf(findWebView(dialog.requireView())!!).lastLoadedUrl.endsWith("h5/flower_draw.html"))
        dialog.dismiss()
        // Dismissal completes asynchronously, so the sign view is clicked only once the dialog is
        // gone.
        rule.idleUntil { !dialog.isAdded }
        home.requireView().findViewById<View>(R.id.signView).performClick()
        val again = WebDialogFragment.getInstance()
        assertNotSame(dialog, again) // the dismissed dialog is not kept for the next one
        // The new instance must be added and then load the sign-in page.
        rule.idleUntil { again.isAdded }
        assertTrue(shadowOf(findWebView(again.requireView())!!).lastLoadedUrl.endsWith("h5/sign_in.html"))
    }
}
