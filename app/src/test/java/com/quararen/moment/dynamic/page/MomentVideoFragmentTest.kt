/*
 * Runs MomentVideoFragment, a video feed, in a bare AppCompatActivity with the activity's
 * DynamicPageVm marked visible. It checks follow, like, share, gifts, double tap, routing, events,
 * the empty state and playback against ServerRule's server. openFeed() waits for a readiness
 * condition that by default is the first 20 videos loaded. player() reaches the base class's video
 * player through reflection, and several checks read the LogUtil, ShareAction and CustomerService
 * log tags to see what a click reached.
 */
package com.quararen.moment.dynamic.page

import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.CommonShareDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.videolsit.AbsVideoListFragment
import com.galmeto.giftview.OutRoomGiftDialog
import com.galmeto.keepApiBase
import com.hapi.player.video.LifecycleVideoView
import com.quararen.moment.dynamic.DynamicPageVm
import com.talbevia.live.R
import com.talbevia.live.ServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.greenrobot.eventbus.EventBus
import web.WebActivity

@RunWith(RobolectricTestRunner::class)
class MomentVideoFragmentTest {
    @get:Rule
    val rule = ServerRule()

    @Before
    fun signIn() {
        // Sets the API base and signs in user 10086 before any feed is built.
        rule.keepApiBase()
        UserInfoManager.updateUserInfo(UserInfo("10086"))
        UserInfoManager.updateLoginModel(LoginModel(10086))
    }

    private fun player(fragment: MomentVideoFragment) =
        AbsVideoListFragment::class.java.getDeclaredMethod("getMVideoPlayer").apply { isAccessible = true }
            .invoke(fragment) as LifecycleVideoView

    private fun openFeed(ready: (MomentVideoFragment) -> Boolean = { it.mCommonVideoAdapter.data.size == 20 }): MomentVideoFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        // Visible is set on the activity-scoped view model before the fragment is added; the last
        // test sets it to false and the player pauses.
        ViewModelProviders.of(activity).get(DynamicPageVm::class.java).getVisibleLiveData().value = true
        val fragment = MomentVideoFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The default condition waits for 20 rows, and a caller can pass another one, such as the
        // empty view being shown.
        rule.idleUntil { ready(fragment) }
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Test
    fun followLikeAndShareUpdateTheRow() {
        val fragment = openFeed()
        val row = fragment.requireView().findViewById<RecyclerView>(R.id.rvVideoList).findViewHolderForAdapterPosition(0)!!.itemView
        val moment = fragment.mCommonVideoAdapter.data[0]

        row.findViewById<View>(R.id.ivFollow).performClick()
        // Following waits on the moment's own flag, then the follow button disappears from the
        // row.
        rule.idleUntil { moment.isIs_follow }
        assertEquals(View.GONE, row.findViewById<View>(R.id.ivFollow).visibility)
        assertTrue(fragment.mCommonVideoAdapter.data.filter { it.uid == moment.uid }.all { it.isIs_follow }) // the owner's other videos

        row.findViewById<View>(R.id.ivLike).performClick()
        rule.idleUntil { moment.isIs_star }
        // One like sets isIs_star, shows 11 in tvLike and selects the like button.
        assertEquals("11", row.findViewById<TextView>(R.id.tvLike).text.toString())
        assertTrue(row.findViewById<View>(R.id.ivLike).isSelected)

        row.findViewById<View>(R.id.ivShare).performClick()
        rule.idleUntil { fragment.childFragmentManager.fragments.any { it is CommonShareDialog } }
        val dialog = fragment.childFragmentManager.fragments.first { it is CommonShareDialog }
        dialog.requireView().findViewById<View>(R.id.tvShareWeixin).performClick()
        // Sharing to WeChat raises share_num to 4 at once, without a wait, and the row shows it.
        assertEquals(4, moment.share_num)
        assertEquals("4", row.findViewById<TextView>(R.id.tvShareCount).text.toString())
        assertTrue(ShadowLog.getLogsForTag("ShareAction").any { it.msg == "WEIXIN ${moment.path} 好看的视频" }) // the page, not only the platform
    }

    @Test
    fun giftFromTheFeedIsSentCountedAndPlayed() {
        val fragment = openFeed()
        val row = fragment.requireView().findViewById<RecyclerView>(R.id.rvVideoList).findViewHolderForAdapterPosition(0)!!.itemView
        val moment = fragment.mCommonVideoAdapter.data[0]
        // Tapping the gift button opens OutRoomGiftDialog in the fragment's child manager once the
        // looper idles.
        row.findViewById<View>(R.id.ivGift).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val gifts = (fragment.childFragmentManager.fragments.first { it is OutRoomGiftDialog } as OutRoomGiftDialog)
            .requireView().findViewById<RecyclerView>(R.id.rvGift)
        rule.idleUntil { gifts.findViewHolderForAdapterPosition(0) != null }
        // Sending the first gift posts outRoomGive for the owner with gift 1 and type 5, raises
        // gift_num to 2, logs the rose animation and closes the dialog.
        gifts.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        rule.idleUntil { moment.gift_num == 2 }
        assertEquals("2", row.findViewById<TextView>(R.id.tvGiftCount).text.toString())
        assertTrue(rule.server.requests().any { it.startsWith("POST /api/gift/outRoomGive") && it.contains("touid=20001&gift_id=1&type=5") })
        assertTrue(ShadowLog.getLogsForTag("LogUtil").any { it.msg.startsWith("OutGiftAniHelper play ${rule.server.url()}/static/rose.svga") })
        assertTrue(fragment.childFragmentManager.fragments.none { it is OutRoomGiftDialog })
    }

    @Test
    fun doubleTapLikesTheVideo() {
        val fragment = openFeed()
        val row = fragment.requireView().findViewById<RecyclerView>(R.id.rvVideoList).findViewHolderForAdapterPosition(0)!!.itemView
        val start = SystemClock.uptimeMillis()
        // Two taps 150 ms apart, each 50 ms long, at (10, 10) with one downTime: close enough for
        // the row to treat them as a double tap.
        listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP, 150L to MotionEvent.ACTION_DOWN, 200L to MotionEvent.ACTION_UP)
            .forEach { (at, action) -> row.dispatchTouchEvent(MotionEvent.obtain(start, start + at, action, 10f, 10f, 0)) }
        rule.idleUntil { fragment.mCommonVideoAdapter.data[0].isIs_star }
        assertTrue(row.findViewById<View>(R.id.ivLike).isSelected)
    }

    /**
     * The router logs each failed navigation to LogUtil as "no route for" plus the path.
     */
    private fun lost() = ShadowLog.getLogsForTag("LogUtil").map { it.msg }.filter { it.startsWith("no route for ") }

    @Test
    fun avatarOfALiveOwnerEntersTheRoom() {
        val fragment = openFeed()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvVideoList)
        // Marking the first moment live makes the avatar go to the live room: an enter request is
        // posted and navigation fails because no viewer room route is registered here.
        fragment.mCommonVideoAdapter.data[0].isOn_live = true
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivOwerAvatar).performClick()
        rule.idleUntil { lost().contains("no route for /liveroom/ViewerLiveRoomActivity") }
        assertTrue(rule.server.requests().any { it.startsWith("POST /api/live/enter") })
    }

    @Test
    fun eventsOpenVipRechargeAndService() {
        val fragment = openFeed()
        // OPEN_VIP routes to the VIP page, and the failed route is what the log shows.
        EventBus.getDefault().post(MessageEvent("OPEN_VIP"))
        rule.idleUntil { lost().contains("no route for /userCenter/VipNobleActivity") }

        // OPEN_RECHARGE starts WebActivity at once and asks for recharge type 1.
        EventBus.getDefault().post(MessageEvent("OPEN_RECHARGE"))
        val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        rule.idleUntil { rule.server.requests().any { it.startsWith("POST /api/recharge/rechargeType") && it.contains("type=1") } }

        // OPEN_SERVICE opens customer service for the signed-in user 10086.
        EventBus.getDefault().post(MessageEvent("OPEN_SERVICE"))
        assertTrue(ShadowLog.getLogsForTag("CustomerService").any { it.msg.startsWith("open for 10086") })
        fragment.parentFragmentManager.beginTransaction().remove(fragment).commitNow()
    }

    @Test
    fun anEmptyFeedSaysSoInLightText() {
        // An empty list makes the feed show its empty view.
        rule.server.put("/api/moment/videoList", """{"code": 200, "data": {"list": [], "last_id": "-1"}}""")
        // The readiness condition waits for the empty view to be shown instead of for 20 rows.
        val empty = openFeed { it.requireView().findViewById<View>(R.id.emptyView).isShown }.requireView().findViewById<TextView>(R.id.emptyView)
        assertEquals(Color.WHITE, empty.currentTextColor) // on the page's black
    }

    @Test
    fun feedPlaysTheSelectedVideoPagesOnAndPausesWhenHidden() {
        val fragment = openFeed()
        val pageVm = ViewModelProviders.of(fragment.requireActivity()).get(DynamicPageVm::class.java)

        val player = player(fragment)
        // The first video plays as soon as the feed loads.
        assertTrue(player.url.toString().endsWith("/static/video1.mp4"))
        assertTrue(player.isPlaying)
        assertEquals(2, pageVm.getPageStateLiveData().value)

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvVideoList)
        list.smoothScrollToPosition(19) // the page's last video: the next page loads and the list goes back to its top
        rule.idleUntil { fragment.mCommonVideoAdapter.data.size == 21 }
        // The next page is asked with last_id=20, and after 21 rows load more is turned off.
        assertTrue(rule.server.requests().any { it.startsWith("GET /api/moment/videoList") && it.contains("last_id=20") })
        assertFalse(fragment.mCommonVideoAdapter.isLoadMoreEnable)
        shadowOf(Looper.getMainLooper()).idle()
        val shown = (list.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        assertEquals(fragment.mCommonVideoAdapter.data[shown].path, player.url.toString()) // the page shown plays

        // Hiding the page through the shared view model pauses the player at once.
        pageVm.getVisibleLiveData().value = false
        assertTrue(player.isPaused())
    }
}
