/*
 * Drives the chat room screen under Robolectric against ServerRule's canned server, whose recorded
 * requests many tests check. Each room test enters through a real room list: enterFrom adds the
 * list page to a bare activity and taps a bound row, then show builds ChattingActivity from the
 * intent that tap started and waits for the entry line in the message list. The other helpers read
 * views of the resulting ChattingFragment and run the paused main looper for 100 ms after each
 * tap. ChattingManager keeps the room across tests, so leave closes the activity and leaves the
 * room after every test.
 */
package com.elnoren.voice

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.bean.CreateChatBean
import com.elnoren.chatting.net.NetService
import com.elnoren.chatting.ui.activity.ChattingActivity
import com.elnoren.chatting.ui.dialog.GiftDialog
import com.elnoren.chatting.ui.dialog.ChattingMoreOperateNewDialog
import com.elnoren.chatting.ui.dialog.InputDialog
import com.elnoren.chatting.ui.dialog.MusicDialog
import com.elnoren.chatting.ui.dialog.UserOptionDialog
import com.elnoren.chatting.ui.dialog.RoomRankDialog
import com.elnoren.chatting.ui.fragment.RoomRankByDateFragment
import com.elnoren.chatting.ui.fragment.ChattingFragment
import com.elnoren.chatting.view.MicView
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.bean.MsgType
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.net.Callback
import com.elnoren.common.core.dialog.CommonDialog
import com.elnoren.gift.GiftManager
import com.elnoren.gift.fragment.CommonGiftFragment
import com.elnoren.gift.fragment.GiftFragment
import com.elnoren.voice.ui.main.fragment.home.HotFragment
import com.elnoren.voice.ui.main.fragment.home.RadioStationFragment
import android.support.v4.app.Fragment
import com.google.gson.Gson
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import android.support.v4.app.FragmentActivity
import org.junit.After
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChatRoomTest {
    @get:Rule
    val rule = ServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<ChattingActivity>
    private lateinit var room: ChattingFragment

    @After
    fun leave() {
        // The controller is unset when a test never enters a room, as in
        // aCreatedRoomCarriesItsLabel, and the isDestroyed check keeps an already destroyed
        // activity from being driven through pause and destroy again.
        if (::controller.isInitialized && !controller.get().isDestroyed) controller.pause().stop().destroy()
        // This runs even without a controller, because ChattingManager is shared by all tests; it
        // makes the next test start outside any room.
        ChattingManager.leaveRoom()
    }

    /** Enters room 101 as the hot list does and shows the room screen it opens. */
    private fun enter() = enterFrom(HotFragment.newInstance(), 3, 1)

    /** Taps the row [position] of the room list [page] once it holds [rows] rows. */
    private fun enterFrom(page: Fragment, rows: Int, position: Int) {
        // commitNow adds the page synchronously, so its view exists on the next line.
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, page).commitNow()
        // The hot list and the radio station page are both read through the hot_rv id.
        val list = page.view!!.findViewById<RecyclerView>(R.id.hot_rv)!!
        // The row count comes from the canned list answer, and waiting for it ensures the tapped
        // position is bound to loaded data.
        rule.idleUntil { list.adapter!!.itemCount == rows }
        // A holder is created and bound by hand for the position, so the tap does not depend on
        // which rows the list has laid out.
        val holder = list.adapter!!.createViewHolder(list, list.adapter!!.getItemViewType(position))
        list.adapter!!.bindViewHolder(holder, position)
        holder.itemView.performClick()
        show()
    }

    private fun show() {
        // Robolectric records the started intent instead of launching it. Peeking waits for it,
        // and nextStartedActivity then takes it, so its extras reach the built activity.
        rule.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        controller = Robolectric.buildActivity(ChattingActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // The room fragment appears only after setup has run the activity, so the fragment list is
        // polled first and its first entry is taken.
        rule.idleUntil { controller.get().supportFragmentManager.fragments.isNotEmpty() }
        room = controller.get().supportFragmentManager.fragments[0] as ChattingFragment
        // The entry line is expected last, after the room's earlier messages, so its arrival marks
        // the room as loaded.
        rule.idleUntil { "me：加入了房间" in words() }
    }

    /**
     * idleFor moves the paused main looper's clock 100 ms forward and runs every task due by then,
     * including short delayed posts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * The non-null assertions throw at once if the room fragment has no view or lacks the id.
     */
    private fun <T : View> view(id: Int): T = room.view!!.findViewById(id)!!

    private fun text(id: Int) = view<TextView>(id).text.toString()

    private fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    private fun words(): List<String> {
        val list = view<RecyclerView>(R.id.word_list)
        // Each position gets a fresh holder of view type 0 whose root view is read as a TextView,
        // so every message row must use that type and layout.
        return (0 until list.adapter!!.itemCount).map { position ->
            val holder = list.adapter!!.createViewHolder(list, 0)
            list.adapter!!.bindViewHolder(holder, position)
            (holder.itemView as TextView).text.toString()
        }
    }

    /**
     * Index 0 is the seat the test user takes when going up, and index 1 holds the seated user
     * from the canned room.
     */
    private fun seat(index: Int) = view<MicView>(R.id.mic_rv).data[index]

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as CommonDialog).findViewById<View>(com.elnoren.chatting.R.id.positive_tv).performClick()
        idle()
    }

    @Test
    fun enteringARoomShowsItsHostSeatsAndMessages() {
        enter()
        // Row 1 of the hot list leads to room 101, which the join request carries as a form field.
        assertTrue(rule.server.requests().any { it.contains("/api/chat/joinChatRoom") && it.contains("room_id=101") })
        assertEquals("101", ChattingManager.getRoomId())
        assertEquals("深夜电台", text(R.id.main_tv))
        assertEquals("主持小夏", text(R.id.host_name_tv))
        assertEquals("120", text(R.id.host_charm_tv))
        assertEquals("观看:36", text(R.id.chat_online_num))
        // The mic row holds eight entries for room 101, counting the empty ones.
        assertEquals(8, view<MicView>(R.id.mic_rv).data.size)
        assertEquals("麦上小李", seat(1).nickname)
        // While the user is off the mic, the button offers to go up.
        assertEquals("上麦", text(R.id.mic_go_btn))
        assertEquals(View.VISIBLE, view<View>(R.id.word_list).visibility)
        // A party room keeps the station toolbar hidden, and the radio test expects the opposite.
        assertEquals(View.GONE, view<View>(R.id.station_toolbar).visibility)
        // The three earlier messages keep their order, and the entry line comes last.
        assertEquals(listOf("麦上小李：今晚聊什么", "小鱼：听歌吧", "主持小夏：欢迎来到深夜电台，文明聊天", "me：加入了房间"), words())
    }

    @Test
    fun aRadioRoomShowsTheStationLayout() {
        // Row 1 of the radio station list leads to room 301, which opens the station layout.
        enterFrom(RadioStationFragment.newInstance(), 3, 1)
        assertEquals("301", ChattingManager.getRoomId())
        assertEquals(View.VISIBLE, view<View>(R.id.station_toolbar).visibility)
        // The station layout hides the text input that party rooms show.
        assertEquals(View.GONE, view<View>(R.id.input_layout).visibility)
        assertEquals("午夜情感电台", text(R.id.station_main_tv))
        assertEquals("能量：200", text(R.id.power_tv))
        assertEquals("守护主播", text(R.id.guard_anchor_tv))
        assertEquals(View.VISIBLE, view<View>(R.id.station_follow_btn).visibility)
        // Radio rooms also load their station detail in a separate request.
        assertTrue(rule.server.requests().any { it.contains("/api/radio/radioChatDetail") })
    }

    @Test
    fun aRadioRoomPromptsToFollowOncePerEntry() {
        enterFrom(RadioStationFragment.newInstance(), 3, 1)
        rule.idleUntil { "关注主播" in words() }
        // Sleeping a real second and then running the looper leaves time for any repeated prompt
        // to be added before the count.
        Thread.sleep(1000)
        idle()
        assertEquals(1, words().count { it == "关注主播" })
    }

    @Test
    fun aSentMessageAndAnIncomingOneShowInTheList() {
        enter()
        // The chat button opens InputDialog as a child of the room fragment. Its text is then set
        // and sent.
        click(R.id.word_chat_btn)
        rule.idleUntil { room.childFragmentManager.fragments.any { it is InputDialog } }
        val input = room.childFragmentManager.fragments.filterIsInstance<InputDialog>().first()
        input.view!!.findViewById<EditText>(com.elnoren.chatting.R.id.input_et)!!.setText("大家好")
        input.view!!.findViewById<View>(com.elnoren.chatting.R.id.send_tv)!!.performClick()
        idle()
        // drop(4) skips the three earlier messages and the entry line, leaving only what this test
        // added.
        assertEquals(listOf("me：大家好"), words().drop(4))

        val incoming = MsgBean(MsgType.TEXT_MSG, "欢迎", "101", fromUserInfo = UserInfo(20002, "麦上小李"))
        // The MsgBean JSON is sent into group 101 as user 20002, and the room is expected to list
        // it under that sender.
        TIMManager.getInstance().sendMessage(TIMMessage(TIMConversationType.Group, "101", "20002", Gson().toJson(incoming)), null)
        idle()
        assertEquals(listOf("me：大家好", "麦上小李：欢迎"), words().drop(4))
        // The same message for room 102 must be ignored, so the list stays at 4 + 2 = 6 lines.
        val other = incoming.copy(chatId = "102", content = "别的房间")
        TIMManager.getInstance().sendMessage(TIMMessage(TIMConversationType.Group, "102", "20002", Gson().toJson(other)), null)
        idle()
        assertEquals(6, words().size)
    }

    @Test
    fun goingUpMutingAndGoingDownTheMic() {
        enter()
        // Going up is answered by the server, and the button text changes to the down label once
        // the seat is taken.
        click(R.id.mic_go_btn)
        rule.idleUntil { text(R.id.mic_go_btn) == "下麦" }
        // The user takes seat 0, and the mic state becomes 1.
        assertEquals(ServerRule.USER_ID, seat(0).user_id)
        assertEquals(1, ChattingManager.getMicState())
        assertEquals(View.VISIBLE, view<View>(R.id.mic_status).visibility)

        // The tap toggles the mic: the request goes to openMic, seat 0 gets status 2, and
        // isMicOpen reports false.
        click(R.id.mic_status)
        rule.idleUntil { seat(0).status == 2 }
        assertTrue(rule.server.requests().last().contains("/api/chat/openMic"))
        assertFalse(ChattingManager.isMicOpen())

        click(R.id.mic_go_btn)
        // Going down asks for confirmation first, and confirm accepts it.
        confirm()
        rule.idleUntil { text(R.id.mic_go_btn) == "上麦" }
        // Leaving resets seat 0 to user id 0 with the placeholder name of the first mic.
        assertEquals(0, seat(0).user_id)
        assertEquals("1号麦", seat(0).nickname)
        assertTrue(rule.server.requests().last().contains("/api/chat/chatDown"))
    }

    @Test
    fun aFullMicRowTurnsGoingUpIntoAnApplication() {
        enter()
        // All eight seats are filled with users 30000 to 30007, types 1 to 8, so no seat is free.
        view<MicView>(R.id.mic_rv).setData(List(8) { UserInfo(30000 + it, "用户$it", type = it + 1) })
        click(R.id.mic_go_btn)
        // With no free seat, the tap shows a confirmation, and accepting it sends applyMic instead
        // of taking a seat.
        confirm()
        rule.idleUntil { rule.server.requests().last().contains("/api/chat/applyMic") }
        // The mic state stays 0 because only an application was made.
        assertEquals(0, ChattingManager.getMicState())
    }

    @Test
    fun followingTheHostAndSendingAGift() {
        enter()
        // Following is confirmed first by a ROOM_COLLECT message in ChattingManager's list, then
        // by the checked box and the followChat request.
        click(R.id.follow_btn)
        rule.idleUntil { ChattingManager.getMsgList().any { it.opt == MsgType.ROOM_COLLECT } }
        assertTrue(view<CheckBox>(R.id.follow_btn).isChecked)
        assertTrue(rule.server.requests().any { it.contains("/api/chat/followChat") })

        click(R.id.send_gift_btn)
        rule.idleUntil { room.childFragmentManager.fragments.any { it is GiftDialog } }
        idle()
        // The gift panel offers the host, 20001, and the seated user, 20002, in that order.
        assertEquals(listOf(20001, 20002), GiftManager.getInstance().receivers.map { it.user_id })
        val panel = room.childFragmentManager.fragments.filterIsInstance<GiftDialog>().first()
            .childFragmentManager.fragments[0] as GiftFragment
        // The common tab is opened first so its page exists. Then its first gift and the first
        // user row, the host, are tapped.
        panel.view!!.findViewById<View>(R.id.tv_tab_common)!!.performClick()
        idle()
        val page = panel.childFragmentManager.fragments.filterIsInstance<CommonGiftFragment>().first()
        val grid = page.view!!.findViewById<RecyclerView>(com.elnoren.gift.R.id.gift_rv)!!
        val holder = grid.adapter!!.createViewHolder(grid, 0)
        grid.adapter!!.bindViewHolder(holder, 0)
        holder.itemView.performClick()
        val users = panel.view!!.findViewById<RecyclerView>(R.id.rv_user)!!
        val host = users.adapter!!.createViewHolder(users, 0)
        users.adapter!!.bindViewHolder(host, 0)
        host.itemView.performClick()
        panel.view!!.findViewById<View>(R.id.tv_send)!!.performClick()
        // The trailing space limits the match to the give path itself, not longer paths that start
        // with it.
        rule.idleUntil { rule.server.requests().any { it.contains("/api/gift/give ") } }
        val sent = rule.server.requests().last { it.contains("/api/gift/give ") }
        // %3A is the URL-encoded colon, so %3A20001 puts the host's id as a value in the receivers
        // field. The request text serves as the failure message.
        assertTrue(sent, sent.contains("room_id=101") && sent.contains("%3A20001"))
    }

    @Test
    fun aRankBoardsSecondPlaceOpensTheirCardAndTheGiftPanelForThem() {
        enter()
        // The rank dialog is a child of the room fragment, and its boards sit two fragment levels
        // below its first child.
        click(R.id.rank_ll)
        val rank = room.childFragmentManager.fragments.filterIsInstance<RoomRankDialog>().single().childFragmentManager.fragments[0]
        val board = rank.childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<RoomRankByDateFragment>().first()
        val list = board.view!!.findViewById<RecyclerView>(R.id.rv_rank)!!
        // The three rows come from the canned rank answer.
        rule.idleUntil { list.adapter!!.itemCount == 3 }
        (list.getChildAt(0) ?: list.layoutManager!!.findViewByPosition(0)!!).findViewById<View>(R.id.ll__rank_two)!!.performClick()
        // Tapping the second-place area of row 0 opens a user card for that user, who is 20002.
        val card = ShadowDialog.getLatestDialog() as UserOptionDialog
        val rows = card.findViewById<ViewGroup>(R.id.options_layout)!!
        // The card fills its option rows only after the getUserInfo answer, so they are polled.
        rule.idleUntil { rows.childCount > 0 }
        assertTrue(rule.server.requests().any { it.contains("/api/chat/getUserInfo") && it.contains("user_id=20002") })
        assertEquals("麦上小李", (rows.getChildAt(0) as TextView).text.toString())
        // Opening the card has closed the rank dialog.
        assertTrue(room.childFragmentManager.fragments.none { it is RoomRankDialog })
        (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.first { it.text == "送礼物" }.performClick()
        rule.idleUntil { room.childFragmentManager.fragments.any { it is GiftDialog } }
        // The panel opened from the card targets that user's nickname and id through GiftManager.
        assertEquals("麦上小李" to 20002, GiftManager.getInstance().nickname to GiftManager.getInstance().userId)
    }

    @Test
    fun localMusicOpensOnceStorageIsGranted() {
        enter()
        click(R.id.more_btn)
        // The more menu is a fragment of the activity, not of the room fragment.
        val menu = controller.get().supportFragmentManager.fragments.filterIsInstance<ChattingMoreOperateNewDialog>().first()
        val rows = menu.view!!.findViewById<ViewGroup>(R.id.options_layout)!!
        (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.first { it.text == "本地音乐" }.performClick()
        // The tap requests a permission, and the test grants whatever was asked and delivers the
        // result itself.
        val asked = shadowOf(controller.get()).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // IntArray(1) holds a single 0, which is PackageManager.PERMISSION_GRANTED, so the first
        // permission reads as granted.
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(1))
        idle()
        // MusicDialog opens inside the room fragment only after the grant.
        assertTrue(room.childFragmentManager.fragments.any { it is MusicDialog })
    }

    @Test
    fun beingKickedOutWithAMenuOpenLeavesTheRoom() {
        enter()
        click(R.id.more_btn)
        // The kick names the test user as target and the host as sender while the more menu is
        // still open.
        val kick = MsgBean(MsgType.KICK_OUT, "", "101", toUserInfo = UserInfo(ServerRule.USER_ID, "me"), fromUserInfo = UserInfo(20001, "主持小夏"))
        TIMManager.getInstance().sendMessage(TIMMessage(TIMConversationType.Group, "101", "20001", Gson().toJson(kick)), null)
        idle()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun aRoomWithPendingRedPacketsShowsTheirBadge() {
        enter()
        // The badge appears once the red packet data has loaded, and it shows 2 from the canned
        // answer.
        rule.idleUntil { view<View>(R.id.red_packet_layout).visibility == View.VISIBLE }
        assertEquals("2", text(R.id.red_packet_num_tv))
        // Entering loads the red packet data exactly once.
        assertEquals(1, rule.server.requests().count { it.contains("/api/chat/getRedPacketBaseData") })
    }

    @Test
    fun aCreatedRoomCarriesItsLabel() {
        // Only the request matters here, so both callbacks are empty. The ninth argument, 7, is
        // the one expected as the label field.
        NetService.getInstance(app).createChatRoom("聊天", "房间", "", "", 1, 1, "", "欢迎", "7", object : Callback<CreateChatBean> {
            override fun onSuccess(page: Int, data: CreateChatBean, code: Int) {}
            override fun onError(msg: String, throwable: Throwable, code: Int) {}
        })
        rule.idleUntil { rule.server.requests().any { it.contains("/api/chat/createChatRoom ") } }
        assertTrue(rule.server.requests().last { it.contains("/api/chat/createChatRoom ") }.contains("label=7"))
    }

    @Test
    fun backLeavesTheRoom() {
        enter()
        // Back is sent to the activity as a key-down.
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idle()
        assertTrue(controller.get().isFinishing)
        // The room id is already empty after one looper run, while the leave request is waited
        // for.
        assertEquals("", ChattingManager.getRoomId())
        rule.idleUntil { rule.server.requests().any { it.contains("/api/chat/levelChat") } }
    }
}
