/*
 * Opens the rank dialog of room 301 and checks its pages: the four date boards, the guard board,
 * and the host-charm board with its toggle and tab titles. open must join the room through
 * ChattingManager.enterRoom and set the host id before showing the dialog, because the checks
 * expect the pages' requests to carry that room and host. pages digs the page fragments out of two
 * levels of child fragment managers below the dialog's first child. UserCards collects the user
 * cards posted on the default EventBus, but only while a test has registered it.
 */
package com.elnoren.voice

import android.graphics.Color
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.ShowUserCardBean
import com.elnoren.chatting.ui.dialog.RoomRankDialog
import com.elnoren.chatting.ui.fragment.GuardRankFragment
import com.elnoren.chatting.ui.fragment.RoomRankAnchorCharmFragment
import com.elnoren.chatting.ui.fragment.RoomRankByDateFragment
import com.elnoren.common.config.CommonConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Hears the user cards the rank pages ask for. */
class UserCards {
    /**
     * Ids are kept in the order the cards arrive. JUnit makes a new test instance for each test,
     * so each test starts with an empty list.
     */
    val userIds = ArrayList<Int>()

    @Subscribe
    fun onCard(bean: ShowUserCardBean) {
        userIds.add(bean.userInfo.user_id)
    }
}

@RunWith(RobolectricTestRunner::class)
class RoomRankDialogTest {
    @get:Rule
    val rule = ServerRule()

    private val cards = UserCards()

    /** Joins room 301, whose host is user 20001, and opens its rank dialog. */
    private fun open(type: Int, rankType: Int): RoomRankDialog {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var joined = false
        // A failed join is ignored here, so it shows up only as idleUntil timing out with the
        // recorded requests.
        ChattingManager.enterRoom(activity, "301", object : ChattingManager.ChatCommandCallback {
            override fun onSuccess() {
                joined = true
            }

            override fun onFailure(msg: String) {
            }
        })
        rule.idleUntil { joined }
        // 20001 is the anchor_id the hour board's charm requests are expected to carry.
        ChattingManager.setHostUserId(20001)
        val dialog = RoomRankDialog.newInstance(type, rankType)
        dialog.show(activity.supportFragmentManager)
        // Idling lets the dialog and its nested page fragments be created before pages looks for
        // them.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    private fun <T> pages(dialog: RoomRankDialog, type: Class<T>): List<T> {
        // The dialog's first child fragment holds the pages; a page may have children of its own,
        // so both pages and their children are matched against type.
        val rank = dialog.childFragmentManager.fragments[0]
        return rank.childFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance(type)
    }

    /**
     * Keeps what follows the last space of each recorded charm request; the checks below expect
     * that part to start with anchor_id and end with type.
     */
    private fun charmRequests() = rule.server.requests().filter { it.contains("getRoomRadioCharmRankList") }.map { it.substringAfterLast(" ") }

    @After
    fun forgetCards() {
        // Runs after every test, including those that never registered cards.
        EventBus.getDefault().unregister(cards)
    }

    @Test
    fun roomBoardsLoadForTheRoomAndATopPlaceOpensItsCard() {
        EventBus.getDefault().register(cards)
        // With the room rank type and rankType 1, the dialog must show four RoomRankByDateFragment
        // boards.
        val dialog = open(CommonConfig.getRoomRankType(), 1)
        val boards = pages(dialog, RoomRankByDateFragment::class.java)
        assertEquals(4, boards.size)
        val list = boards[1].view!!.findViewById<RecyclerView>(R.id.rv_rank)!!
        rule.idleUntil { list.adapter!!.itemCount == 3 }
        val asked = rule.server.requests().filter { it.contains("getRoomRadioRankList") && it.contains("room_id=301&") }
        // Each board requests one of types 0 to 3 for room 301. substringAfter keeps everything
        // after type=, so the set matches only while type is the last parameter.
        assertEquals(setOf("0", "1", "2", "3"), asked.map { it.substringAfter("type=") }.toSet())
        // If the list has no child 0, the view for position 0 is asked of the layout manager
        // instead.
        val head = list.getChildAt(0) ?: list.layoutManager!!.findViewByPosition(0)!!
        assertEquals("主持小夏", head.findViewById<TextView>(R.id.tv_name_one)!!.text.toString())
        assertEquals("5200", head.findViewById<TextView>(R.id.tv_content_one)!!.text.toString())
        // Clicking the second place in the head row must post one ShowUserCardBean, for user
        // 20002.
        head.findViewById<View>(R.id.ll__rank_two)!!.performClick()
        assertEquals(listOf(20002), cards.userIds)
    }

    @Test
    fun backClosesTheDialogAndItsSubscription() {
        val dialog = open(CommonConfig.getRoomRankType(), 1)
        // Back must both remove the dialog and unregister it from EventBus.
        dialog.dialog!!.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
        assertFalse(EventBus.getDefault().isRegistered(dialog))
    }

    @Test
    fun guardBoardMarksTheUsersPlaceAndJoiningClosesTheDialog() {
        val dialog = open(CommonConfig.getGuardRankType(), 1)
        val guard = pages(dialog, GuardRankFragment::class.java).single()
        val number = guard.view!!.findViewById<TextView>(R.id.tv_number)!!
        rule.idleUntil { number.text.isNotEmpty() }
        // The number shows the signed-in user's place on the guard board, and its text color is
        // checked too.
        assertEquals("2", number.text.toString())
        assertEquals(Color.parseColor("#BC9D62"), number.currentTextColor)
        assertEquals("520亲密度", guard.view!!.findViewById<TextView>(R.id.tv_relation)!!.text.toString())
        assertEquals(3, guard.view!!.findViewById<RecyclerView>(R.id.rv_rank)!!.adapter!!.itemCount)

        // Tapping join must close the whole dialog.
        guard.view!!.findViewById<View>(R.id.join_guard_tv)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun hourBoardAsksForTheHostsCharmAndTheToggleShowsTheLiveBoard() {
        // rankType 2 shows RoomRankAnchorCharmFragment pages; the first of them is read here.
        val dialog = open(CommonConfig.getRoomRankType(), 2)
        val hour = pages(dialog, RoomRankAnchorCharmFragment::class.java)[0]
        val name = hour.view!!.findViewById<TextView>(R.id.tv_name)!!
        rule.idleUntil { name.text.isNotEmpty() }
        assertEquals("主播小鹿", name.text.toString())
        assertEquals("1", hour.view!!.findViewById<TextView>(R.id.tv_num)!!.text.toString())
        // The first load asks for the host's charm with type=0.
        assertEquals(true, charmRequests().any { it.startsWith("anchor_id=20001&") && it.endsWith("type=0") })

        val toggle = hour.view!!.findViewById<TextView>(R.id.tv_rank_more)!!
        toggle.performClick()
        // The toggle must send a type=1 request and change its label.
        rule.idleUntil { charmRequests().any { it.startsWith("anchor_id=20001&") && it.endsWith("type=1") } }
        assertEquals("实时榜", toggle.text.toString())

        val parent = hour.parentFragment!!.view!!
        // The tab titles sit two levels down inside indicator_tab. Clicking the third title must
        // move content_vp to page 2 and change that title's color.
        val titles = (parent.findViewById<ViewGroup>(R.id.indicator_tab)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        assertEquals("周榜", (titles.getChildAt(2) as TextView).text.toString())
        titles.getChildAt(2).performClick()
        assertEquals(2, parent.findViewById<ViewPager>(R.id.content_vp)!!.currentItem)
        assertEquals(Color.parseColor("#FC2C51"), (titles.getChildAt(2) as TextView).currentTextColor)
    }
}
