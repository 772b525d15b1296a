/*
 * Checks the settings screen for a signed-in user with authStatus 1. Each test builds its own
 * activity. The tests cover cache size shown and cleared, the push switch and the family row shown
 * only when authStatus is 1. They also cover logout, the version check on launch in both outcomes,
 * and the account deletion web page.
 */
package com.galmeto.moudule.user.setting

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.keepApiBase
import com.galmeto.moudule.user.R
import com.quararen.ut.SpUtil
import com.talbevia.live.ServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowToast
import web.WebActivity
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    @get:Rule
    val rule = ServerRule()

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        rule.keepApiBase()
        // authStatus 1 makes the family row visible; the family test switches to 0 and launches
        // again.
        UserInfoManager.updateUserInfo(UserInfo("10086", authStatus = 1))
    }

    /**
     * Each launch builds a fresh activity, so later settings are read anew from UserInfoManager
     * and storage.
     */
    private fun launch() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    private fun routes(): List<String> = ShadowLog.getLogsForTag("LogUtil").map { it.msg }
        .filter { it.startsWith("no route for ") }.map { it.removePrefix("no route for ") }

    @Test
    fun cacheSizeIsShownAndCleared() {
        // 3 * 1024 bytes in cacheDir/image show as "3KB".
        File(app.cacheDir, "image").writeBytes(ByteArray(3 * 1024))
        val setting = launch()
        val size = setting.findViewById<TextView>(R.id.tvCacheSize)!!
        assertEquals("3KB", size.text.toString())
        setting.findViewById<View>(R.id.flClearData)!!.performClick()
        // Clearing resets the label to "0KB" and leaves cacheDir with no entries at all, not only
        // an empty image file.
        assertEquals("0KB", size.text.toString())
        assertTrue(app.cacheDir.listFiles()!!.isEmpty())
    }

    @Test
    fun pushSwitchStopsAndResumesPush() {
        val push = launch().findViewById<CheckBox>(R.id.cbJpush)!!
        assertTrue(push.isChecked)
        push.performClick()
        // The checkbox starts checked, and each click flips the stopped state reported by
        // JPushInterface.
        assertTrue(JPushInterface.isPushStopped(app))
        push.performClick()
        assertFalse(JPushInterface.isPushStopped(app))
    }

    @Test
    fun familyShowsOnlyForAnAuthenticatedUser() {
        assertEquals(View.VISIBLE, launch().findViewById<View>(R.id.flFamily)!!.visibility)
        UserInfoManager.updateUserInfo(UserInfo("10086", authStatus = 0))
        // The visibility is read at creation, so the second launch after the user change shows
        // GONE.
        assertEquals(View.GONE, launch().findViewById<View>(R.id.flFamily)!!.visibility)
    }

    @Test
    fun logoutForgetsTheUserAndRoutesToLogin() {
        // isOpen is set false first so that the check at the end shows logout writes it back to
        // true.
        SpUtil.get("ProtocolActivity").putBoolean("isOpen", false)
        launch().findViewById<View>(R.id.llLoginOut)!!.performClick()
        assertNull(UserInfoManager.getUserInfo())
        // Calling init() after logout still gives null, so the user is not kept in storage.
        UserInfoManager.init()
        assertNull(UserInfoManager.getUserInfo())
        assertEquals(listOf("/login/login"), routes())
        assertTrue(SpUtil.get("ProtocolActivity").getBoolean("isOpen", false))
    }

    @Test
    fun newerVersionStartsTheUpdate() {
        // The replaced update reply has code "2" and an apk URL, which the screen treats as a
        // newer version and opens.
        rule.server.put("/api/config/update", """{"code": 200, "data": {"code": "2", "url": "{server}/static/app.apk"}}""")
        launch()
        rule.idleUntil { rule.server.requests().any { it.contains("/api/config/update") } }
        // Waits until an activity start is queued, peeking without consuming it, then takes it.
        rule.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(rule.server.url() + "/static/app.apk", intent.dataString)
    }

    @Test
    fun sameVersionSaysThereIsNoUpdate() {
        // With the default update reply, launching ends with the tips_no_updata toast and no
        // activity start.
        launch()
        rule.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.tips_no_updata), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun accountDeletionOpensItsWebPage() {
        launch().findViewById<View>(R.id.fmDelete)!!.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        val model = intent.getSerializableExtra("web_url_model") as WebTransportModel
        // The deletion page URL is built from the server's /api/ base followed by h5/logout.html,
        // with the asserted title.
        assertEquals(rule.server.url() + "/api/h5/logout.html", model.url)
        assertEquals("账号注销", model.title)
    }
}
