/*
 * Robolectric tests of FirstChargeStyle2Dialog: its join and close buttons, the ad request built
 * by goToWatchCd, and a failed ad statistic call. Each test shows a fresh dialog on a set-up
 * AppCompatActivity. rule.server supplies replies and records the requests the app makes.
 */
package com.galmeto.base.dialog

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.galmeto.base.R
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.VideoAdHelper
import com.galmeto.crashOnUncaught
import com.talbevia.live.ServerRule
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

@RunWith(RobolectricTestRunner::class)
class FirstChargeStyle2DialogTest {
    @get:Rule
    val rule = ServerRule()

    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    /**
     * Returns the shown dialog together with a reader of how many times clickItem ran.
     * executePendingTransactions makes the show take effect at once, so the view exists on return.
     */
    private fun show(): Pair<FirstChargeStyle2Dialog, () -> Int> {
        var clicks = 0
        val dialog = FirstChargeStyle2Dialog()
        dialog.clickItem = { clicks++ }
        dialog.show(activity.supportFragmentManager)
        activity.supportFragmentManager.executePendingTransactions()
        return dialog to { clicks }
    }

    @Test
    fun joinOpensTheRechargePageThenCloses() {
        val (dialog, clicks) = show()
        dialog.requireView().findViewById<View>(R.id.ibJoin)!!.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        // One join click must start WebActivity with the PAY_PALSTYLE2 url and the asserted title,
        // call clickItem once, and dismiss the dialog.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        val model = intent.getSerializableExtra("web_url_model") as WebTransportModel
        assertEquals(WebUrlConfig.PAY_PALSTYLE2, model.url)
        assertEquals("充值", model.title)
        assertEquals(1, clicks())
        assertFalse(dialog.isAdded)
    }

    @Test
    fun closeTellsTheCaller() {
        val (dialog, clicks) = show()
        dialog.requireView().findViewById<View>(R.id.ibClose)!!.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        assertEquals(1, clicks())
        assertFalse(dialog.isAdded)
        // Close counts as a click too, but it starts no activity.
        assertTrue(shadowOf(activity).nextStartedActivity == null)
    }

    @Test
    fun watchCdAsksForABuySeedAdInTheChosenEnvironment() {
        // The test pairs env_type 3 with the "testing" environment asserted in the ad's media
        // extra.
        RuntimeEnvironment.getApplication().getSharedPreferences("switch_env", 0).edit().putInt("env_type", 3).commit()
        UserInfoManager.updateUserInfo(UserInfo("10086"))
        val (dialog, _) = show()
        dialog.goToWatchCd()
        // single fails if no log line, or more than one, starts with the prefix, so the ad is
        // asked for exactly once.
        val extra = ShadowLog.getLogsForTag("LogUtil").map { it.msg }.single { it.startsWith("showAd media_extra--> ") }
        assertTrue(extra, extra.contains("\"uid\":\"10086\"") && extra.contains("\"type\":\"buySeed\"")
                && extra.contains("\"environment\":\"testing\""))
    }

    @Test
    fun aFailedAdStatisticIsNoCrash() = crashOnUncaught {
        // The endpoint answers with an error code. crashOnUncaught turns an uncaught main-thread
        // error into a failure, and idleUntil waits until the POST is recorded.
        rule.server.put("/api/room/hanadaAdStatistic", """{"code": 500, "msg": "busy"}""")
        UserInfoManager.updateUserInfo(UserInfo("10086"))
        VideoAdHelper.buySeedShowAd(activity, "1")
        rule.idleUntil { rule.server.requests().any { it.startsWith("POST /api/room/hanadaAdStatistic") } }
    }
}
