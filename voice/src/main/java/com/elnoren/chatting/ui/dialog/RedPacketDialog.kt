/*
 * A dialog for one red packet that fills in the sender's avatar, name and words from the packet
 * and sets up a grab button and a send button. A grab calls NetService with the current room id
 * and the packet's collection id. It then writes the diamonds won, or the error text, into the
 * grab button itself. Send closes the dialog and hands off to the listener.
 */
package com.elnoren.chatting.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.GotRedPacketBean
import com.elnoren.chatting.net.NetService
import com.elnoren.common.bean.RedPacketBean
import com.elnoren.common.net.Callback
import com.elnoren.common.util.ImageLoader

/**
 * One red packet: its sender and words, a grab (a packet that needs a follow only once the host is
 * [followed]) and a way to send one's own.
 */
class RedPacketDialog(context: Context, private val packet: RedPacketBean, private val followed: Boolean) : Dialog(context) {

    interface OnSendClickListener {
        fun onSendClick()
    }

    private var listener: OnSendClickListener? = null

    fun setOnSendClickListener(listener: OnSendClickListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_red_packet)
        ImageLoader.load(context, packet.face, findViewById<ImageView>(R.id.iv_red_packet_face)!!, R.drawable.common_avter_placeholder)
        findViewById<TextView>(R.id.tv_red_packet_name)!!.text = packet.nickname
        findViewById<TextView>(R.id.tv_red_packet_words)!!.text = packet.say_text
        val grab = findViewById<TextView>(R.id.tv_grab_red_packet)!!
        // need_follow 1 with followed false disables grab and relabels it. The click listener
        // below is still attached, but a disabled view gets no taps.
        if (packet.need_follow == 1 && !followed) {
            grab.text = "关注房主后可抢"
            grab.isEnabled = false
        }
        grab.setOnClickListener {
            // Disabled at once so repeated taps cannot send a second request. Nothing here enables
            // it again, even after an error.
            grab.isEnabled = false
            NetService.getInstance(context).grabRedPacket(ChattingManager.getRoomId(), packet.collection_id, object : Callback<GotRedPacketBean> {
                override fun onSuccess(page: Int, data: GotRedPacketBean, code: Int) {
                    grab.text = "抢到${data.diamonds}钻"
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    grab.text = msg
                }

                override fun isAlive(): Boolean = isShowing
            })
        }
        findViewById<TextView>(R.id.tv_send_red_packet)!!.setOnClickListener {
            // The dialog closes first, then the listener runs.
            dismiss()
            listener?.onSendClick()
        }
    }
}
