/*
 * Drives the hot, new-room and radio lists as fragments inside a bare FragmentActivity, against
 * the server that ServerRule starts for each test. The tests check paging, fallback after a failed
 * load, empty and error states, pull-to-refresh, message handling and where taps navigate. Replies
 * arrive off the main thread, so every wait goes through rule.idleUntil, which runs the main
 * looper until a condition holds. Rows are read by binding a fresh holder through row, so any
 * position can be checked. Answers are swapped mid-test with rule.server.put, and requests are
 * read back through rule.server.requests().
 */
package com.elnoren.voice

import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elnoren.chatting.ui.activity.ChattingActivity
import com.elnoren.chatting.ui.activity.MakingFriendsActivity
import com.elnoren.chatting.view.TextBannerView
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.bean.MsgType
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.bean.event.RefreshEvent
import com.elnoren.common.net.BaseService
import com.elnoren.common.util.UserManager
import com.elnoren.common.view.banner.Banner
import com.elnoren.common.view.xrecyclerview.XRecyclerView
import com.elnoren.common.web.WebActivity
import com.elnoren.voice.ui.RankActivity
import com.elnoren.voice.ui.main.fragment.home.HotFragment
import com.elnoren.voice.ui.main.fragment.home.NewRoomFragment
import com.elnoren.voice.ui.main.fragment.home.RadioStationFragment
import com.elnoren.voice.ui.mine.vip.VipInfoActivity
import com.elnoren.voice.ui.search.SearchActivity
import com.google.gson.Gson
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RoomListsTest {
    /**
     * Before each test the rule starts a server from start.json and signs in ServerRule.USER_ID,
     * so every test begins from the same data.
     */
    @get:Rule
    val rule = ServerRule()

    /**
     * Its shadow records the activities that taps start; nextStartedActivity also removes the
     * intent it returns from that queue.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun <F : Fragment> show(fragment: F): F {
        // Each call builds a new activity, so a test that shows two fragments gets two separate
        // hosts.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow makes the fragment's view exist before show returns, so callers can look up
        // views at once.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * All three fragments keep their list under the id hot_rv; the !! makes a missing view fail at
     * this point rather than at a later call.
     */
    private fun list(fragment: Fragment) = fragment.view!!.findViewById<XRecyclerView>(R.id.hot_rv)!!

    /** The row at [position] of the list as the list binds it. */
    private fun row(list: RecyclerView, position: Int): ViewGroup {
        val adapter = list.adapter!!
        // The holder is created for the position's own view type because positions differ: row 0
        // of the hot list holds the message banner, while later rows hold room names.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        // The bound view is detached from the list, but the click listeners set while binding
        // still fire when a test calls performClick on it.
        adapter.bindViewHolder(holder, position)
        return holder.itemView as ViewGroup
    }

    private fun name(list: RecyclerView, position: Int) =
        row(list, position).findViewById<TextView>(R.id.tv_room_name)!!.text.toString()

    /**
     * Assumes the list's parent keeps a state TextView as its second child; if the layout changes,
     * the cast throws.
     */
    private fun stateText(list: RecyclerView) = ((list.parent as ViewGroup).getChildAt(1) as TextView).text.toString()

    /** The requests in flight; once none is, every answer has been handed to the main thread. */
    private val calls get() = (BaseService.getInstance(app).mRetrofit.callFactory() as OkHttpClient).dispatcher()

    /** A finger down on [view] (across the middle) at the first y, moved through the others, up at the last. */
    private fun touch(view: View, vararg ys: Float) {
        // Events are 100 ms apart starting at 0. For ys of (y, y+40, y+h/2, y+h/2) that gives DOWN
        // at 0, MOVE at 100 and 200, and UP at 300.
        ys.forEachIndexed { i, y ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == ys.lastIndex) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            // Every event has downTime 0, so together they form one gesture; they go straight to
            // the view, not through the activity.
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 100L, action, view.width / 2f, y, 0))
        }
        // One simulated second after the gesture lets any work it posted start before the caller
        // checks requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun hotListLoadsPagesAndEntersARoom() {
        val hot = show(HotFragment.newInstance())
        val list = list(hot)
        // The start data's first page is expected to fill three items.
        rule.idleUntil { list.adapter!!.itemCount == 3 }
        assertEquals("深夜电台", name(list, 1))
        // onLoadMore is called directly instead of by scrolling; the second page adds one item,
        // taking the count from 3 to 4.
        hot.onLoadMore()
        rule.idleUntil { list.adapter!!.itemCount == 4 }
        assertEquals("游戏开黑", name(list, 3))
        hot.onLoadMore()
        // The test waits only for page 3 to be requested, so whatever that page returns, it goes
        // on.
        rule.idleUntil { rule.server.requests().any { it.contains("page=3") } }

        // Row 1 is expected to send a joinChatRoom request and start ChattingActivity with room_id
        // 101.
        row(list, 1).performClick()
        rule.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val room = shadowOf(app).nextStartedActivity
        assertEquals(ChattingActivity::class.java.name, room.component!!.className)
        assertEquals("101", room.getStringExtra("room_id"))
        assertTrue(rule.server.requests().last().contains("/api/chat/joinChatRoom"))

        // From here on, joins answer with code 1011, and clicking row 2 must show that reply's msg
        // as a toast.
        rule.server.put("/api/chat/joinChatRoom", """{"code": 1011, "msg": "房间已关闭"}""")
        row(list, 2).performClick()
        rule.idleUntil { ShadowToast.getTextOfLatestToast() == "房间已关闭" }
    }

    @Test
    fun hotListFallsBackToTheKeptListWhenTheServerFails() {
        // This first load is the kept list that the second fragment falls back to.
        val first = list(show(HotFragment.newInstance()))
        rule.idleUntil { first.adapter!!.itemCount == 3 }
        // Only the page-1 URL is changed, so the second fragment's first request fails with code
        // 500.
        rule.server.put("/api/chat/hotList?page=1", """{"code": 500, "msg": "服务器繁忙"}""")
        val list = list(show(HotFragment.newInstance()))
        rule.idleUntil { ShadowToast.getTextOfLatestToast() == "服务器繁忙" }
        // After the failure, the second list still shows the three earlier items, with the same
        // room name at position 2.
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("唱歌交友", name(list, 2))
    }

    @Test
    fun hotListHearsBigGroupMessages() {
        val hot = show(HotFragment.newInstance())
        // The banner is read from row 0 before any reply arrives; onMessage then gets raw JSON
        // text, as if it came from the IM SDK.
        val banner = row(list(hot), 0).findViewById<TextBannerView>(R.id.common_msg_tb)!!
        val headline = MsgBean(MsgType.FULL_SERVICE_MSG, "今晚八点开播", ServerRule.BIG_GROUP, "0", toUserInfo = UserInfo(7, "小明"))
        // A FULL_SERVICE_MSG for BIG_GROUP, the group ServerRule stores in the IM settings,
        // returns true. The banner shows the toUserInfo name, a full-width colon and the content,
        // and the content is appended to the stored message list.
        assertTrue(hot.onMessage(Gson().toJson(headline)))
        assertEquals("小明：今晚八点开播", banner.text.toString())
        assertEquals("今晚八点开播", UserManager.ShareDefaults.getMsgList().last().content)

        // A message for any other chatId, or text that is not JSON, returns false.
        assertFalse(hot.onMessage(Gson().toJson(headline.copy(chatId = "another_group"))))
        assertFalse(hot.onMessage("not json"))

        // A BAN_ACCOUNT message naming the signed-in user returns true and resets the stored user
        // id to 0.
        val ban = MsgBean(MsgType.BAN_ACCOUNT, "", ServerRule.BIG_GROUP, toUserInfo = UserInfo(ServerRule.USER_ID))
        assertTrue(hot.onMessage(Gson().toJson(ban)))
        assertEquals(0, UserManager.ShareDefaults.getUserId())
        // No assertion follows the send: this step passes as long as sending a group message after
        // the ban and running the looper throws nothing.
        TIMManager.getInstance().sendMessage(TIMMessage(TIMConversationType.Group, ServerRule.BIG_GROUP, "7", Gson().toJson(headline)), null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPullStartingOnARowRefreshesTheHotList() {
        val list = list(show(HotFragment.newInstance()))
        // The test waits on childCount rather than itemCount so the rows are laid out and
        // getChildAt(1) has a real top.
        rule.idleUntil { list.childCount == 3 }
        // Starting 5 px below the top of the second child puts the pull on a room row.
        val y = list.getChildAt(1).top + 5f
        touch(list, y, y + 40, y + list.height / 2, y + list.height / 2)
        // A second page-1 hotList request, after the one sent when the list was shown, shows that
        // the pull refreshed the list.
        rule.idleUntil { rule.server.requests().count { it.contains("/api/chat/hotList") && it.contains("page=1") } == 2 }
    }

    @Test
    fun aTapOnTheBroadcastLineOpensMakingFriends() {
        val hot = show(HotFragment.newInstance())
        // isLaidOut waits until the layout has a size, because touch uses its width and the test
        // taps at half its height.
        rule.idleUntil { hot.view!!.findViewById<View>(R.id.making_friends_msg_layout)?.isLaidOut == true }
        val line = hot.view!!.findViewById<View>(R.id.making_friends_msg_layout)!!
        // With only two y values there is a DOWN and an UP at the same point and no MOVE.
        touch(line, line.height / 2f, line.height / 2f)
        assertEquals(MakingFriendsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun newRoomsShowEmptyAndErrorStatesAndRetry() {
        val rooms = show(NewRoomFragment.newInstance())
        val list = list(rooms)
        // The start data is expected to hold one new room.
        rule.idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals("新人报到", name(list, 0))

        // The list is reloaded by posting a RefreshEvent on the default EventBus; an empty data
        // array must bring up the no-data text.
        rule.server.put("/api/chat/newList", """{"code": 200, "data": []}""")
        EventBus.getDefault().post(RefreshEvent())
        rule.idleUntil { stateText(list) == "暂无数据" }

        // A failing code must appear inside the state text, and the state view then acts as the
        // retry button.
        rule.server.put("/api/chat/newList", """{"code": 1002, "msg": "请稍后再试"}""")
        EventBus.getDefault().post(RefreshEvent())
        rule.idleUntil { stateText(list) == "加载失败（1002），点击重试" }
        rule.server.put("/api/chat/newList", """{"code": 200, "data": [{"room_id": 9, "name": "重来"}]}""")
        ((list.parent as ViewGroup).getChildAt(1)).performClick()
        // The wait also checks the name, so the retry must have replaced the item before the wait
        // ends.
        rule.idleUntil { list.adapter!!.itemCount == 1 && name(list, 0) == "重来" }
    }

    @Test
    fun aScrollToTheEndLoadsNoNewRoomsTwice() {
        val list = list(show(NewRoomFragment.newInstance()))
        rule.idleUntil { list.adapter!!.itemCount == 1 }
        // The finger moves from mid-height up 40 px, then to the top, and lifts at y 0, scrolling
        // toward the end of the one-item list.
        touch(list, list.height / 2f, list.height / 2f - 40, 0f, 0f)
        // The wait ends when no call is running, so any load-more sent by the scroll has finished
        // and been recorded before the count of exactly one newList request is checked.
        rule.idleUntil { calls.runningCallsCount() == 0 }
        assertEquals(1, rule.server.requests().count { it.contains("/api/chat/newList") })
    }

    @Test
    fun aFailedPullOnTheRadioListLetsTheNextPullRefresh() {
        val list = list(show(RadioStationFragment.newInstance()))
        rule.idleUntil { list.childCount == 3 }
        // From here on, every roomList request fails with code 500.
        rule.server.put("/api/radio/roomList", """{"code": 500, "msg": "服务器繁忙"}""")
        val y = list.getChildAt(1).top + 5f
        touch(list, y, y + 40, y + list.height / 2, y + list.height / 2)
        // The test waits for the failure toast before starting the second pull, which is identical
        // to the first.
        rule.idleUntil { ShadowToast.getTextOfLatestToast() == "服务器繁忙" }
        touch(list, y, y + 40, y + list.height / 2, y + list.height / 2)
        // There are three roomList requests in all: the first load, the failed pull and the second
        // pull. The third appears only if the failed pull left the list able to refresh again.
        rule.idleUntil { rule.server.requests().count { it.contains("/api/radio/roomList") } == 3 }
    }

    @Test
    fun radioStationListsRoomsAndItsBannerRoutesByUrl() {
        val radio = show(RadioStationFragment.newInstance())
        val list = list(radio)
        // The wait also checks that no call is running, so every request the fragment sent has
        // finished, not only the room list.
        rule.idleUntil { list.adapter!!.itemCount == 3 && calls.runningCallsCount() == 0 }
        assertEquals("午夜情感电台", name(list, 1))
        // A short simulated pause lets the banner lay out its pages before the first click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The banner is looked up inside the list, not in the fragment's root view.
        val banner = list.findViewById<Banner>(R.id.banner)!!
        // Child 0 is clicked each time; the first click must open a room with room_id 301.
        banner.getChildAt(0).performClick()
        rule.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("301", shadowOf(app).nextStartedActivity.getStringExtra("room_id"))
        // Drains every queued started activity, so each later check sees only what the next click
        // starts.
        while (shadowOf(app).nextStartedActivity != null) continue

        // After each three-second wait, the same child 0 must open a different target: first
        // WebActivity with a title extra, then VipInfoActivity. The banner must therefore have
        // moved on to its next page between clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        banner.getChildAt(0).performClick()
        val web = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("新人活动", web.getStringExtra("title"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        banner.getChildAt(0).performClick()
        assertEquals(VipInfoActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // create_chat_btn is expected to open RankActivity, and search_btn to open SearchActivity.
        radio.view!!.findViewById<android.view.View>(R.id.create_chat_btn)!!.performClick()
        assertEquals(RankActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        radio.view!!.findViewById<android.view.View>(R.id.search_btn)!!.performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
