/*
 * Tests the red packet list and the single packet dialog on a bare activity. The first test joins
 * room 301 through ChattingManager, picks a row from RedPacketListDialog and grabs that packet,
 * checking the amount shown and the grab request. The second shows a packet that needs a follow,
 * where grab stays off and the send button hands over to the listener.
 */
package com.elnoren.voice

import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.chatting.ui.dialog.RedPacketDialog
import com.elnoren.chatting.ui.dialog.RedPacketListDialog
import com.elnoren.common.bean.RedPacketBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RedPacketDialogTest {
    @get:Rule
    val rule = ServerRule()

    private fun joinRoom(activity: AppCompatActivity) {
        var joined = false
        // The wait ends only on onSuccess, and a failure is ignored, so a failed join leaves the
        // wait unmet.
        ChattingManager.enterRoom(activity, "301", object : ChattingManager.ChatCommandCallback {
            override fun onSuccess() {
                joined = true
            }

            override fun onFailure(msg: String) {
            }
        })
        rule.idleUntil { joined }
    }

    @Test
    fun aPacketChosenFromTheListIsGrabbed() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        joinRoom(activity)
        // The second packet, c2 for 50, also carries the greeting shown later.
        val packets = arrayListOf(RedPacketBean("c1", "20002", "阿杰", "", 100), RedPacketBean("c2", "20003", "糖糖", "", 50, "大家好"))
        val chosen = ArrayList<Int>()
        val list = RedPacketListDialog(activity, packets)
        list.setOnItemClickListener(object : RedPacketListDialog.OnItemClickListener {
            override fun onItemClick(position: Int) {
                chosen.add(position)
            }
        })
        list.show()
        shadowOf(Looper.getMainLooper()).idle()
        val rows = list.findViewById<RecyclerView>(R.id.red_packet_rv)!!
        // Row 1 shows the 50 from c2's bean as its amount label.
        assertEquals("50钻", rows.getChildAt(1).findViewById<TextView>(R.id.tv_red_packet_diamonds)!!.text.toString())
        rows.getChildAt(1).performClick()
        assertEquals(listOf(1), chosen)
        // Tapping a row reports its position and closes the list.
        assertFalse(list.isShowing)

        // The packet dialog is built from c2 with true as its third argument, unlike the follow
        // test.
        val packet = RedPacketDialog(activity, packets[1], true)
        packet.show()
        assertEquals("大家好", packet.findViewById<TextView>(R.id.tv_red_packet_words)!!.text.toString())
        val grab = packet.findViewById<TextView>(R.id.tv_grab_red_packet)!!
        grab.performClick()
        // The grab answer replaces the button text with the amount won, 20, from the canned reply.
        rule.idleUntil { grab.text == "抢到20钻" }
        // The text after the last space, cut before the sign field, must be exactly these two
        // fields: the collection id from the packet and the room id from the room joined above.
        assertEquals("collection_id=c2&room_id=301", rule.server.requests().last { it.contains("grabRedPacket") }.substringAfterLast(" ").substringBefore("&sign"))
    }

    @Test
    fun aPacketForFollowersWaitsForTheFollowAndSendOpensTheSendPage() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var sends = 0
        // need_follow = 1 with false as the third argument leaves the grab button disabled with a
        // follow prompt.
        val packet = RedPacketDialog(activity, RedPacketBean("c3", "20002", "阿杰", "", 100, need_follow = 1), false)
        packet.setOnSendClickListener(object : RedPacketDialog.OnSendClickListener {
            override fun onSendClick() {
                sends++
            }
        })
        packet.show()
        val grab = packet.findViewById<TextView>(R.id.tv_grab_red_packet)!!
        assertFalse(grab.isEnabled)
        assertEquals("关注房主后可抢", grab.text.toString())
        packet.findViewById<TextView>(R.id.tv_send_red_packet)!!.performClick()
        // The send button calls the listener once and closes the dialog.
        assertEquals(1, sends)
        assertFalse(packet.isShowing)
    }
}
