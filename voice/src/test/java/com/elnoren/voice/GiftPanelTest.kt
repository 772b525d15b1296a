/*
 * Exercises GiftFragment inside a GiftDialog on a bare activity against ServerRule's canned
 * answers. open seeds the shared GiftManager with room, mode, balance and receivers, waits for the
 * gift list to load and shows the dialog to user 20. The tests then tap tabs, grid items and send,
 * and check labels, toasts, GiftManager's balances and counts, and the recorded requests. Grid
 * items are bound by hand for each position, so a tap does not depend on layout.
 */
package com.elnoren.voice

import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoren.chatting.ui.dialog.GiftDialog
import com.elnoren.gift.GiftManager
import com.elnoren.gift.bean.GiftInfoBean
import com.elnoren.gift.callback.GiftSendListener
import com.elnoren.gift.fragment.GiftFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GiftPanelTest {
    @get:Rule
    val rule = ServerRule()

    private lateinit var panel: GiftFragment

    /** Opens the panel in room 301 (mode 2: a radio room) for the host, user 20, with the receivers given. */
    private fun open(mode: Int, vararg receivers: Int) {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        GiftManager.getInstance().setRoom("301", mode)
        GiftManager.getInstance().setBalance(1000)
        // The receivers are given to setGiftList as ListBean entries with their ids and nicknames.
        GiftManager.getInstance().setGiftList(receivers.map { id ->
            GiftInfoBean.ListBean().apply { user_id = id; nickname = "用户$id" }
        })
        var loaded = false
        GiftManager.getInstance().loadGiftList(activity, object : GiftManager.GiftSendCallback {
            override fun onLoaded() {
                loaded = true
            }
        })
        // The gift list must be loaded before the dialog builds its pages.
        rule.idleUntil { loaded }
        val dialog = GiftDialog()
        dialog.showToUser("主播", 20, "", true, activity.supportFragmentManager)
        // Running 100 ms of the main looper lets the dialog add its GiftFragment child, which is
        // read on the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        panel = dialog.childFragmentManager.fragments[0] as GiftFragment
    }

    private fun click(id: Int) {
        panel.view!!.findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun text(id: Int) = panel.view!!.findViewById<TextView>(id)!!.text.toString()

    private fun <T : Fragment> page(type: Class<T>): T = panel.childFragmentManager.fragments.filterIsInstance(type).first()

    /** Taps the gift at [position] of a page's grid. */
    private fun chooseGift(page: Fragment, position: Int): String {
        val grid = page.view!!.findViewById<RecyclerView>(com.elnoren.gift.R.id.gift_rv)!!
        val holder = grid.adapter!!.createViewHolder(grid, 0)
        grid.adapter!!.bindViewHolder(holder, position)
        holder.itemView.performClick()
        // The gift name is read from the same bound holder, so callers can check which gift was
        // tapped.
        return holder.itemView.findViewById<TextView>(com.elnoren.gift.R.id.tv_gift_name)!!.text.toString()
    }

    /**
     * Takes the newest request whose text contains the path.
     */
    private fun lastRequest(path: String) = rule.server.requests().last { it.contains(path) }

    @Test
    fun commonGiftGoesToTheChosenReceiversWithTheChosenCount() {
        open(0, 20, 30)
        click(R.id.tv_tab_common)
        assertEquals("玫瑰", chooseGift(page(com.elnoren.gift.fragment.CommonGiftFragment::class.java), 0))
        // The count picker is a popup window, and its fourth row sets the total to 66.
        click(R.id.ll_num)
        val counts = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as LinearLayout
        counts.getChildAt(3).performClick()
        assertEquals("66", text(R.id.tv_sum))
        click(R.id.tv_send)
        // The test waits for the shown balance of 880 and then checks that GiftManager holds it
        // too.
        rule.idleUntil { text(R.id.tv_money) == "880" }
        val sent = lastRequest("/api/gift/give")
        // The percent-encoded receivers value is the JSON map {"0":20}, so only user 20, to whom
        // the panel was opened, receives the gift, not user 30.
        assertTrue(sent, sent.contains("num=66") && sent.contains("gift_id=1") && sent.contains("receivers=%7B%220%22%3A20%7D"))
        assertEquals(880, GiftManager.getInstance().balance)
    }

    @Test
    fun luckChestAndPackGiftsUpdateTheirBalances() {
        open(0, 20)
        // The luck page is read without a tab tap here.
        chooseGift(page(com.elnoren.gift.fragment.LuckGiftFragment::class.java), 0)
        click(R.id.tv_send)
        // After a luck gift, the shown balance is the lucky balance, 99, and the luck send button
        // is visible.
        rule.idleUntil { text(R.id.tv_money) == "99" }
        assertEquals(99, GiftManager.getInstance().luckyBalance)
        assertEquals(View.VISIBLE, panel.view!!.findViewById<View>(R.id.bt_luck_send)!!.visibility)

        click(R.id.tv_tab_chest)
        chooseGift(page(com.elnoren.gift.fragment.ChestGiftFragment::class.java), 0)
        click(R.id.tv_send)
        // A chest gift brings the shown balance to 700, with the chest send button visible.
        rule.idleUntil { text(R.id.tv_money) == "700" }
        assertEquals(View.VISIBLE, panel.view!!.findViewById<View>(R.id.bt_chest_send)!!.visibility)

        click(R.id.tv_tab_pack)
        // The pack holds five of its first gift, worth 500 in all. Sending one leaves four and
        // 400, so each counts 100.
        rule.idleUntil { text(R.id.tv_pack_total) == "背包礼物总价值：500钻" }
        val pack = page(com.elnoren.gift.fragment.PackGiftFragment::class.java)
        assertEquals("棒棒糖 x5", chooseGift(pack, 0))
        click(R.id.tv_send)
        rule.idleUntil { text(R.id.tv_pack_total) == "背包礼物总价值：400钻" }
        assertEquals("棒棒糖 x4", chooseGift(pack, 0))
    }

    @Test
    fun aSecondPackSendBeforeTheFirstAnswerLeavesTheFirstsReceivers() {
        open(0, 20, 30)
        click(R.id.tv_tab_pack)
        rule.idleUntil { text(R.id.tv_pack_total) == "背包礼物总价值：500钻" }
        chooseGift(page(com.elnoren.gift.fragment.PackGiftFragment::class.java), 0)
        // one to user 20, then both: the main loop runs no answer in between
        panel.view!!.findViewById<View>(R.id.tv_send)!!.performClick()
        panel.view!!.findViewById<View>(R.id.iv_all_selected)!!.performClick()
        panel.view!!.findViewById<View>(R.id.tv_send)!!.performClick()
        // The count of gift 1 must land on exactly 2: the wait stops at 2 or below, and the assert
        // rules out anything lower.
        rule.idleUntil { GiftManager.getInstance().getGift(1).number <= 2 }
        assertEquals(2, GiftManager.getInstance().getGift(1).number)
    }

    @Test
    fun radioRoomShowsTheGuardPageAndSendsToTheHost() {
        open(2, 20)
        // Mode 2 shows the guard tab, and the nickname label shows the name given to showToUser.
        assertEquals(View.VISIBLE, panel.view!!.findViewById<View>(R.id.tv_tab_guard)!!.visibility)
        assertEquals("主播", text(R.id.tv_nick_name))
        click(R.id.tv_tab_guard)
        val guard = page(com.elnoren.gift.fragment.GuardGiftFragment::class.java)
        // The guard page's gift is tapped only after GiftManager.getCount(3) reports 1.
        rule.idleUntil { GiftManager.getInstance().getCount(3) == 1 }
        assertEquals("守护之心", chooseGift(guard, 0))
        click(R.id.tv_send)
        rule.idleUntil { rule.server.requests().any { it.contains("/api/radio/giveGuard") } }
        // The guard gift goes to the radio giveGuard path with user 20 as to_uid, not to the gift
        // give path.
        assertTrue(lastRequest("/api/radio/giveGuard").contains("to_uid=20"))
    }

    @Test
    fun sendsAreRefusedOrSentToRechargeAsCoded() {
        open(0, 20, 30)
        val heard = ArrayList<String>()
        panel.setSendListener(object : GiftSendListener {
            override fun onRecharge() {
                heard.add("recharge")
            }

            override fun onExchange() {
                heard.add("exchange")
            }

            override fun onRewardHistory() {
                heard.add("history")
            }
        })
        // With no gift chosen, send only shows a toast.
        click(R.id.tv_send)
        assertEquals("请选择礼物", ShadowToast.getTextOfLatestToast())
        // iv_all_selected toggles: this tap selects every receiver, and the next one clears them
        // all.
        click(R.id.iv_all_selected)
        chooseGift(page(com.elnoren.gift.fragment.LuckGiftFragment::class.java), 0)
        click(R.id.tv_send)
        // A luck gift is refused for more than one receiver.
        assertEquals("不支持给多个人送礼", ShadowToast.getTextOfLatestToast())
        click(R.id.iv_all_selected)
        click(R.id.tv_send)
        // With all receivers cleared, send asks for a receiver.
        assertEquals("请选择收礼人", ShadowToast.getTextOfLatestToast())
        // With the luck page's gift chosen, the pay button calls onExchange.
        click(R.id.tv_pay)
        assertEquals(listOf("exchange"), heard)

        click(R.id.iv_all_selected)
        click(R.id.tv_tab_common)
        chooseGift(page(com.elnoren.gift.fragment.CommonGiftFragment::class.java), 1)
        // The next give answer is replaced by an error with code 1003 and its message.
        rule.server.put("/api/gift/give", """{"code": 1003, "msg": "余额不足"}""")
        click(R.id.tv_send)
        rule.idleUntil { ShadowToast.getTextOfLatestToast() == "余额不足" }
        // Code 1003 shows the server's message as a toast and calls onRecharge after the earlier
        // exchange.
        assertEquals(listOf("exchange", "recharge"), heard)
    }
}
