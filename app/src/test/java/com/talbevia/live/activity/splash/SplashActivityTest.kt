/*
 * Robolectric tests for the app's cold start: the Application's setup, and the splash screen that
 * fetches host config, signs a stored user in again, shows a cover with a countdown and then
 * leaves once. Host config goes to SplashViewModel's retry logic, and the boot image decides
 * between a counted-down cover and a one-second exit. Where the splash goes is read from the
 * router's "no route for" log lines, or from the started activity for MainActivity and
 * WebActivity. The switch flags it fetches are checked to land even after the activity is
 * destroyed.
 */
package com.talbevia.live.activity.splash

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.ImageButton
import android.webkit.WebView
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.bean.WebTransportModel
import com.talbevia.live.MainApplication
import com.talbevia.live.ServerRule
import com.talbevia.live.activity.main.MainActivity
import kotlinx.android.synthetic.main.activity_splash.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import web.WebActivity
import java.time.Duration

/**
 * Used by several tests to move the looper's clock far enough for the cover's countdown to run
 * out.
 */
private val COUNT_DOWN = Duration.ofMillis(3100)

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule
    val rule = ServerRule()

    // Runs the activity through create, start and resume.
    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup()

    /** The paths the splash left for: each ends in the router's not-found path (no screen there yet). */
    private fun routes(): List<String> = ShadowLog.getLogsForTag("LogUtil").map { it.msg }
        .filter { it.startsWith("no route for ") }.map { it.removePrefix("no route for ") }

    private fun storeUser(uid: String) {
        UserInfoManager.updateUserInfo(UserInfo(uid))
    }

    @Test
    fun coldStartSetsUpTheAppThenAsksHostConfigLoginAndBootImage() {
        // The Application has already been created by Robolectric before the test, so its app id
        // and channel are set by now.
        assertEquals(129, BaseApplication.appId)
        assertEquals("official", BaseApplication.chanic)
        // Runs the work the Application posted to the main looper before its log is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The tag has a trailing space and is used exactly as the app logs it.
        assertTrue(ShadowLog.getLogsForTag("MainApplication ").any { it.msg == "initSDKOnMainProcess" })

        val splash = launch().get()
        rule.idleUntil { splash.cdvTime.visibility == View.VISIBLE }
        // Each recorded request looks like "GET /config/host?x=1", so the second word cut at '?'
        // gives "/config/host".
        val paths = rule.server.requests().map { it.split(" ")[1].substringBefore('?') }
        // Host config is the first request the app makes, before login and the boot image.
        assertEquals("/config/host", paths[0])
        assertTrue(paths.containsAll(listOf("/api/config/bootImg")))
    }

    @Test
    fun sdkSetupRunsInTheMainProcessOnly() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        val manager = app.getSystemService(ActivityManager::class.java)
        // Gives the current pid a process name other than the package name, so a check by process
        // name sees a secondary process.
        shadowOf(manager).setProcesses(listOf(RunningAppProcessInfo("com.talbevia.live:web", Process.myPid(), null)))
        // Clears the log of the first onCreate, which Robolectric ran before the test.
        ShadowLog.clear()
        // Calls onCreate a second time, now seeing the ":web" process.
        app.onCreate()
        shadowOf(Looper.getMainLooper()).idle()
        // No setup message was logged in the secondary process.
        assertTrue(ShadowLog.getLogsForTag("MainApplication ").isEmpty())
    }

    @Test
    fun failedHostConfigGoesOnWithTheCacheInEnvType2() {
        val app = RuntimeEnvironment.getApplication()
        // env_type 2 and a cached host_url, pointed at the rule's server, are the state this test
        // relies on.
        app.getSharedPreferences("switch_env", 0).edit().putInt("env_type", 2).commit()
        app.getSharedPreferences("env_config", 0).edit().putString("host_url", rule.server.url() + "/api/").commit()
        // The host-config request fails with code 500.
        rule.server.put("/config/host", """{"code": 500, "msg": "down"}""")
        val splash = launch().get()
        // The countdown still starts, so the splash went on with the cached host.
        rule.idleUntil { splash.cdvTime.isCounting() }
    }

    @Test
    fun failedHostConfigTriesTheSpiderTwiceThenGoesOn() {
        rule.server.put("/config/host", """{"code": 500, "msg": "down"}""")
        // The view model is built alone, with no activity, so the retries can be driven by hand.
        val model = SplashViewModel(RuntimeEnvironment.getApplication(), null)
        model.startFetch()
        // The failed first fetch raises the retry count to 1.
        rule.idleUntil { model.getRetryCount() == 1 }
        // Calls onSuccess as if the spider had found the host-config URL; its request fails again.
        model.onSuccess(rule.server.url() + "/config/host", null)
        rule.idleUntil { model.getRetryCount() == 2 }
        // After two failures, still no host config has been set.
        assertEquals(null, model.hostConfigLiveData.value)
        model.onSuccess(rule.server.url() + "/config/host", null)
        // On the third call the view model gives up and posts true to let the splash go on, with
        // the count at 3.
        rule.idleUntil { model.hostConfigLiveData.value == true }
        assertEquals(3, model.getRetryCount())
    }

    @Test
    fun coverCountsDownThenLeavesOnce() {
        val controller = launch()
        val splash = controller.get()
        rule.idleUntil { splash.cdvTime.isCounting() }
        assertEquals(View.VISIBLE, splash.ivCover.visibility)
        assertFalse(splash.isFinishing)
        // After the countdown the splash is finishing on its own.
        shadowOf(Looper.getMainLooper()).idleFor(COUNT_DOWN)
        assertTrue(splash.isFinishing)
        // A tap on the counter after it has finished, followed by another countdown's time, must
        // not lead anywhere a second time.
        splash.cdvTime.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(COUNT_DOWN)
        // No user is stored, so the one route taken is the login screen.
        assertEquals(listOf("/login/login"), routes())
    }

    @Test
    fun tapWhileCountingLeavesOnce() {
        val splash = launch().get()
        rule.idleUntil { splash.cdvTime.isCounting() }
        splash.cdvTime.performClick()
        // Five seconds covers both the tap and the countdown that was already running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(splash.isFinishing)
        // The tap and the end of the countdown still give only one route.
        assertEquals(listOf("/login/login"), routes())
    }

    @Test
    fun withoutImageLeavesAfterOneSecond() {
        // An empty image name means no cover to show.
        rule.server.put("/api/config/bootImg", """{"code": 200, "data": {"image": ""}}""")
        val splash = launch().get()
        // Waits until the delayed exit is posted, so the clock below counts from that post.
        rule.idleUntil { shadowOf(Looper.getMainLooper()).nextScheduledTaskTime != Duration.ZERO }
        // At 900 ms the splash has not left; at 1000 ms it has, with the cover never shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        assertFalse(splash.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(splash.isFinishing)
        assertEquals(View.GONE, splash.ivCover.visibility)
    }

    @Test
    fun coverWithHrefOpensTheWebPage() {
        val splash = launch().get()
        rule.idleUntil { splash.cdvTime.isCounting() }
        // The cover's link opens WebActivity with a WebTransportModel holding the event page's URL
        // and title.
        splash.ivCover.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        val model = intent.getSerializableExtra("web_url_model") as WebTransportModel
        assertEquals(rule.server.url() + "/static/event.html", model.url)
        assertEquals("新人活动", model.title)

        // The intent is fed back into a new WebActivity to check the page it loads.
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals("新人活动", web.title)
        // The web fragment's root view is the WebView that loaded the model's URL.
        val page = web.supportFragmentManager.findFragmentById(com.galmeto.base.R.id.webFragment)!!.view as WebView
        assertEquals(model.url, shadowOf(page).lastLoadedUrl)

        // a link followed within the page, and its <title>; the toolbar's arrow goes back in the page, then closes
        shadowOf(page).pushEntryToHistory(model.url)
        // Two history entries, so the first arrow tap has a page to go back to.
        shadowOf(page).pushEntryToHistory(model.url + "#rules")
        // A title the page reports replaces the activity title.
        shadowOf(page).webChromeClient.onReceivedTitle(page, "活动规则")
        assertEquals("活动规则", web.title)
        // The toolbar's navigation arrow is its only ImageButton child.
        val arrow = (0 until web.toolbar.childCount).map { web.toolbar.getChildAt(it) }.single { it is ImageButton }
        // The first tap goes back inside the page; the second finds no page to go back to and
        // closes the activity.
        repeat(2) {
            assertFalse(web.isFinishing)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the half-second guard against double taps
            arrow.performClick()
        }
        // Exactly one goBack call was made, for the first tap.
        assertEquals(1, shadowOf(page).goBackInvocations)
        assertTrue(web.isFinishing)
    }

    @Test
    fun storedUserSignsInAgainAndLeavesForMain() {
        storeUser("10086")
        val splash = launch().get()
        rule.idleUntil { splash.cdvTime.isCounting() }
        // The stored uid was signed in again, and the login model holds it by the time the
        // countdown starts.
        assertEquals(10086, UserInfoManager.getLoginModel()!!.uid)
        shadowOf(Looper.getMainLooper()).idleFor(COUNT_DOWN)
        // A signed-in user leaves for MainActivity through an explicit intent, not through the
        // router.
        assertEquals(MainActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    fun failedAutoLoginLeavesForLogin() {
        storeUser("10086")
        // The auto-login request fails with code 500, so the stored user is sent to login.
        rule.server.put("/api/login/autoLogin", """{"code": 500, "msg": "expired"}""")
        val splash = launch().get()
        rule.idleUntil { splash.cdvTime.isCounting() }
        shadowOf(Looper.getMainLooper()).idleFor(COUNT_DOWN)
        assertEquals(listOf("/login/login"), routes())
    }

    @Test
    fun switchesLandEvenAfterTheSplashIsGone() {
        // Both flags start false so the test can see them being set.
        ConstantCacha.isShowOpenLive = false
        ConstantCacha.isVideoPopWindow = false
        val controller = launch()
        rule.idleUntil { controller.get().cdvTime.isCounting() }
        shadowOf(Looper.getMainLooper()).idleFor(COUNT_DOWN)
        // The splash is destroyed before the assertion below, so the flags do not depend on it
        // still being alive.
        controller.pause().stop().destroy()
        rule.idleUntil { ConstantCacha.isShowOpenLive && ConstantCacha.isVideoPopWindow }
    }
}
