/*
 * Drives the main screen against the rule's server: tab switching after the splash, the home
 * refresh spinner, startup dialogs and the update prompt, guild state on resume, adolescent
 * routing, and relaunch with rooms. launch() signs in a user with the given login model and sets
 * up the API base. It records each controller so close() can tear every one down after the test.
 * Helpers read state the screen exposes only indirectly: the current pager page, the resource id
 * an icon was built from, the video player by reflection, dialogs by tag, and routes from LogUtil
 * lines. Most waits go through rule.idleUntil because server replies land asynchronously.
 */
package com.talbevia.live.activity.main

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentPagerAdapter
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.videolsit.AbsVideoListFragment
import com.galmeto.keepApiBase
import com.galmeto.module.chat.conv.ConversationListFragment
import com.galmeto.module.entrance.OrganizeFragment
import com.galmeto.module.entrance.RootFragment
import com.galmeto.moudule.user.MeFragment
import com.hapi.player.video.LifecycleVideoView
import com.quararen.moment.dynamic.page.MomentVideoFragment
import com.talbevia.live.R
import com.talbevia.live.ServerRule
import com.talbevia.live.activity.main.homepage.HomeFragment
import com.talbevia.live.activity.splash.SplashActivity
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.activity_splash.*
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = ServerRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The selected tab's text must have this color, and every other tab text must be white.
     */
    private val gold = app.resources.getColor(R.color.color_E5BD66)

    private val launched = mutableListOf<ActivityController<MainActivity>>()

    /**
     * The default login carries a signature. Tests that need flags such as lucky draw or
     * adolescent mode pass their own model. The intent may be null for a plain launch.
     */
    private fun launch(login: LoginModel = LoginModel(10086, sig = "sig-10086"), intent: Intent? = null): ActivityController<MainActivity> {
        rule.keepApiBase()
        UserInfoManager.updateUserInfo(UserInfo("10086"))
        UserInfoManager.updateLoginModel(login)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { launched.add(it) }
    }

    /** The screens leave the event bus and their pages' players. */
    @After
    fun close() {
        launched.forEach { it.pause().stop().destroy() }
    }

    private fun routes(): List<String> = ShadowLog.getLogsForTag("LogUtil").map { it.msg }
        .filter { it.startsWith("no route for ") }.map { it.removePrefix("no route for ") }

    /**
     * Asks the adapter for the item at the current position, so the check follows what the pager
     * shows.
     */
    private fun page(main: MainActivity) = (main.mainPager.adapter as FragmentPagerAdapter).getItem(main.mainPager.currentItem)

    /**
     * Compares the resource id Robolectric records for the drawable rather than comparing pixels.
     */
    private fun icon(view: ImageView) = shadowOf(view.drawable).createdFromResId

    /**
     * The getter is declared on AbsVideoListFragment, so reflection on the base class reaches it.
     */
    private fun player(fragment: MomentVideoFragment) =
        AbsVideoListFragment::class.java.getDeclaredMethod("getMVideoPlayer").apply { isAccessible = true }
            .invoke(fragment) as LifecycleVideoView

    /**
     * Returns null when no fragment has that tag. The cast fails if the tagged fragment is not a
     * DialogFragment.
     */
    private fun dialog(main: MainActivity, tag: String) = main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    @Test
    fun splashOpensMainOnTheHomeTabAndEachTabShowsItsPage() {
        UserInfoManager.updateUserInfo(UserInfo("10086"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Waits until the splash countdown is counting, then advances the main looper clock by
        // 3100 ms so its scheduled work runs and the splash starts the next activity.
        rule.idleUntil { splash.cdvTime.isCounting() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        // Main is built from the splash's own intent, using the login model the splash left
        // behind.
        val main = launch(UserInfoManager.getLoginModel()!!, next).get()
        assertEquals(0, main.mainPager.currentItem)
        assertTrue(page(main) is HomeFragment)
        assertEquals(gold, main.tvHome.currentTextColor)
        assertEquals(R.drawable.icon_home, icon(main.ivHome))

        // The order visits every other tab before returning to home, so each click is a real
        // change of page.
        val tabs = listOf(
            Triple(main.llMe, main.tvMe, MeFragment::class.java),
            Triple(main.llMoment, main.tvMoment, MomentVideoFragment::class.java),
            Triple(main.llMessage, main.tvMessage, ConversationListFragment::class.java),
            Triple(main.llUnino, main.tvUnino, RootFragment::class.java),
            Triple(main.llHome, main.tvHome, HomeFragment::class.java)
        )
        val texts = tabs.map { it.second }
        for ((tab, text, cls) in tabs) {
            tab.performClick()
            rule.idleUntil { cls.isInstance(page(main)) }
            // Identity comparison picks the clicked tab's own text view. That view must be gold
            // and all the others white.
            texts.forEach { assertEquals(if (it === text) gold else app.resources.getColor(R.color.white), it.currentTextColor) }
        }
        assertEquals(R.drawable.icon_home, icon(main.ivHome))
        assertEquals(R.drawable.icon_me_s, icon(main.ivMe as ImageView))

        main.llMoment.performClick()
        val video = main.momentVideoFragment
        // The moment page loads its list and starts playback asynchronously, so the wait covers
        // both.
        rule.idleUntil { video.mCommonVideoAdapter.data.isNotEmpty() && player(video).isPlaying }
        assertEquals(R.drawable.ic_video, icon(main.ivMoment))
        main.llMe.performClick()
        // The paused state is checked right after the click, without idling the looper.
        assertTrue(player(video).isPaused())
    }

    @Test
    fun homeTabShowsTheRefreshStateSpinsOnTapAndStopsOnStopRotation() {
        val main = launch().get()
        val home = page(main) as HomeFragment
        // Calls the listener main registered on the home fragment. The value true switches the
        // home tab to its refresh text and icon.
        home.refreshListener!!.onRefresh(true)
        assertEquals("刷新", main.tvHome.text.toString())
        assertEquals(R.drawable.botmenu_btn_refresh_s, icon(main.ivHome))
        // Tapping home while it shows refresh starts the rotation animator.
        main.llHome.performClick()
        assertTrue(main.refreshAnimator!!.isRunning)
        // The stopRotation event on the default bus stops the animator and resets the icon's
        // rotation to 0.
        EventBus.getDefault().post(MessageEvent("stopRotation"))
        assertFalse(main.refreshAnimator!!.isRunning)
        assertEquals(0f, main.ivHome.rotation)
        // The value false restores the normal home text and icon.
        home.refreshListener!!.onRefresh(false)
        assertEquals("直播", main.tvHome.text.toString())
        assertEquals(R.drawable.icon_home, icon(main.ivHome))
    }

    @Test
    fun startLoadsTheUserAndShowsTheActiveTheSignListTheUpdateAndTheLuckyDraw() {
        // Overrides the update reply before launch, so the first update check gets this reply with
        // an apk url.
        rule.server.put("/api/config/update", """{"code": 200, "data": {"code": "2", "url": "http://127.0.0.1/app.apk"}}""")
        // With isIsluckydraw set, the WebViewDailog is already added when launch returns. The
        // adolescent test launches without this flag and finds none.
        val main = launch(LoginModel(10086, sig = "sig-10086", isIsluckydraw = true)).get()
        assertNotNull(dialog(main, "WebViewDailog"))
        // Waits for four asynchronous results: both dialogs, the user's loaded coin value, and the
        // browser intent from the update reply.
        rule.idleUntil {
            dialog(main, "SignDialog") != null && dialog(main, "ActiveDialog") != null &&
                UserInfoManager.getUserInfo()!!.coin == "100" && shadowOf(app).peekNextStartedActivity() != null
        }
        // Sizes are given in dp and compared in pixels. For example, at density 1.5 the active
        // image must be 420 by 540.
        val dp = app.resources.displayMetrics.density
        fun size(tag: String, id: Int) = dialog(main, tag)!!.requireView().findViewById<View>(id)!!.let { listOf(it.width, it.height) }
        assertEquals(listOf(280, 360).map { (it * dp).toInt() }, size("ActiveDialog", R.id.ivActive))
        assertEquals((300 * dp).toInt(), size("SignDialog", R.id.rl_sign)[0])
        // The web dialog's window must span the main window's width, and its root must be 480 dp
        // tall.
        val web = dialog(main, "WebViewDailog")!!.dialog!!.window!!.decorView.width to size("WebViewDailog", R.id.flRoot)[1]
        assertEquals(main.window.decorView.width to (480 * dp).toInt(), web)
        // This consumes the same intent that peekNextStartedActivity saw during the wait.
        val update = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, update.action)
        assertEquals("http://127.0.0.1/app.apk", update.dataString)

        val sign = dialog(main, "SignDialog")!!.requireView()
        // Signing from the dialog raises the coin value from 100 to 130 through the server and
        // shows the success layout.
        sign.findViewById<View>(R.id.btnSign)!!.performClick()
        rule.idleUntil { UserInfoManager.getUserInfo()!!.coin == "130" }
        assertEquals(View.VISIBLE, sign.findViewById<View>(R.id.rl_sign_success)!!.visibility)
    }

    @Test
    fun anEmptyActiveOpensNoDialog() {
        rule.server.put("/api/config/active", """{"code": 200, "data": null}""")
        val main = launch().get()
        // Waits only until the active request is sent; its reply may not have been handled yet.
        rule.idleUntil { dialog(main, "SignDialog") != null && rule.server.requests().any { it.startsWith("GET /api/config/active") } }
        // There is no dialog to wait for, so fifty rounds of a 10 ms sleep and an idle give the
        // reply about half a second.
        repeat(50) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } // the active's answer lands
        assertNull(dialog(main, "ActiveDialog"))
    }

    @Test
    fun guildHallOpensTheGuildsGroupChatForAGuildMember() {
        // A member type with a group id, which GuildInfoManager is expected to hold once the reply
        // is handled.
        rule.server.put("/api/user/organizeUserType", """{"code": 200, "data": {"organize_user_type": 1, "group_id": "@TGS#guild"}}""")
        val main = launch().get()
        rule.idleUntil { GuildInfoManager.organizeUserType != null }
        // The guild hall click routes to group chat, and the stored group id is the one from the
        // reply.
        main.findViewById<View>(R.id.clAbourUnionHall)!!.performClick()
        assertEquals(listOf("/message/group_chat"), routes())
        assertEquals("@TGS#guild", GuildInfoManager.getGroupId())
    }

    @Test
    fun resumeAsksTheGuildStateForTheGuildPageAndFooterAndRoutesAdolescentMode() {
        // With isOpenAdolescent set, the youth mode route is logged at launch and again after the
        // later pause and resume.
        val controller = launch(LoginModel(10086, sig = "sig-10086", isOpenAdolescent = true))
        val main = controller.get()
        assertNull(dialog(main, "WebViewDailog"))
        // Counts organizeUserType requests so far. Launch asks once, and the resume below must ask
        // a second time.
        val asked = { rule.server.requests().count { it.startsWith("GET /api/user/organizeUserType") } }
        // Looked up on each call, because the guild page lives in the room fragment's child
        // manager.
        val organize = { main.roomFragment.childFragmentManager.findFragmentById(R.id.flGuild) as OrganizeFragment }
        rule.idleUntil { asked() == 1 && GuildInfoManager.organizeUserType != null }
        // One more idle lets the guild page apply the answer before isShowApply is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(organize().isShowApply())
        assertEquals(listOf("/Youth/YouthModeActivity"), routes().filter { it.startsWith("/Youth") })

        // The resume happens while the moment tab is current. The footer background is then
        // expected to be color_main_back.
        main.llMoment.performClick()
        // The new reply has a member type but no group id. After the resume, the apply entry is
        // expected to be hidden.
        rule.server.put("/api/user/organizeUserType", """{"code": 200, "data": {"organize_user_type": 1}}""")
        controller.pause().resume()
        rule.idleUntil { asked() == 2 && !organize().isShowApply() }
        assertEquals(app.resources.getColor(R.color.color_main_back), (main.ivFootBack.background as ColorDrawable).color)
        assertEquals(2, routes().count { it == "/Youth/YouthModeActivity" })
    }

    @Test
    fun relaunchWithRoomsEntersTheFirstAndBackKeepsTheScreen() {
        val controller = launch()
        val room = LiveModel()
        room.host = LiveModel.HostBean().also { it.uid = "20001" }
        room.avRoomId = "1"
        // newIntent delivers a one-room list. The screen enters that room, posting to live/enter
        // and routing to the viewer room.
        controller.newIntent(Intent().putParcelableArrayListExtra("liveModel", arrayListOf(room)))
        rule.idleUntil { routes().contains("/liveroom/ViewerLiveRoomActivity") }
        assertTrue(rule.server.requests().any { it.startsWith("POST /api/live/enter") })

        // Back after the relaunch does not finish the main screen.
        controller.get().onBackPressed()
        assertFalse(controller.get().isFinishing)
    }
}
