/*
 * Follows the popup video from the hot home page to its own screen. With the popup flag set, the
 * page requests a popup url, shows a VideoMsgDialog after a delay, and the dialog's ok button
 * starts VideoMsgActivity. The test builds that activity from the captured intent and checks it
 * plays the popup video and reports a play event. It then taps enter and refuse in turn.
 * resetPopup clears the global popup flag so later tests in the process start without it.
 */
package com.talbevia.live.activity.main

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.hapi.player.video.LifecycleVideoView
import com.talbevia.live.R
import com.talbevia.live.ServerRule
import com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment
import com.talbevia.live.dialog.VideoMsgDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoMsgActivityTest {
    @get:Rule
    val rule = ServerRule()

    @After
    fun resetPopup() {
        ConstantCacha.isVideoPopWindow = false
    }

    private fun lost() = ShadowLog.getLogsForTag("LogUtil").map { it.msg }.filter { it.startsWith("no route for ") }

    @Test
    fun popupActionOpensThePageThatPlaysThePopupVideoThenEntersOrRefuses() {
        UserInfoManager.updateUserInfo(UserInfo("10086"))
        UserInfoManager.updateLoginModel(LoginModel(10086, newX = true))
        ConstantCacha.isVideoPopWindow = true
        val host = Robolectric.buildActivity(AppCompatActivity::class.java)
        host.get().setTheme(R.style.AppTheme)
        val page = HotHomePageFragment()
        host.setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // First waits for the popUrl request, then for a task to be scheduled on the main looper.
        // Only then does it run the clock 3 s ahead so that task shows the dialog.
        rule.idleUntil { rule.server.requests().any { it.startsWith("GET /api/live/popUrl") } }
        // nextScheduledTaskTime is Duration.ZERO while nothing is scheduled.
        rule.idleUntil { shadowOf(Looper.getMainLooper()).nextScheduledTaskTime != Duration.ZERO }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // single fails if the page holds no VideoMsgDialog or more than one.
        val dialog = page.childFragmentManager.fragments.single { it is VideoMsgDialog }
        dialog.requireView().findViewById<View>(R.id.dialog_video_ok).performClick()

        // The ok tap starts the activity through the application. The test builds it from that
        // intent itself.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(VideoMsgActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(VideoMsgActivity::class.java, intent).setup().get()
        val player = activity.findViewById<LifecycleVideoView>(R.id.mVideoPlayer)!!
        assertEquals(rule.server.url() + "/static/popup.mp4", player.url.toString())
        assertTrue(player.isPlaying)
        // Playback is reported to the server as a maidian POST carrying event=play.
        rule.idleUntil { rule.server.requests().any { it.startsWith("POST /api/live/maidian") && it.contains("event=play") } }

        Thread.sleep(1000) // the one-second guard against double taps outlives the popup's tap
        activity.findViewById<View>(R.id.tv_video_msg_enter)!!.performClick()
        // Enter tries to route to the viewer room, which has no route here, and the screen stays
        // open.
        rule.idleUntil { lost().contains("no route for /liveroom/ViewerLiveRoomActivity") }
        assertTrue(!activity.isFinishing)
        // Refuse finishes the screen at once and then reports event=cruel to the server.
        activity.findViewById<View>(R.id.tv_video_msg_refuse)!!.performClick()
        assertTrue(activity.isFinishing)
        rule.idleUntil { rule.server.requests().any { it.contains("event=cruel") } }
    }
}
