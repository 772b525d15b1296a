/*
 * A dialog listing the given red packets in a RecyclerView, each row showing the avatar, nickname
 * and diamonds. The adapter reads the caller's ArrayList itself, with no copy. A row tap closes
 * the dialog and reports the row's position to the optional listener, which can use it to index
 * that same list.
 */
package com.elnoren.chatting.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elnoren.chatting.R
import com.elnoren.common.bean.RedPacketBean
import com.elnoren.common.util.ImageLoader

/**
 * The room's pending red packets: sender and diamonds; a tap names the packet's place and closes the list.
 */
class RedPacketListDialog(context: Context, private val packets: ArrayList<RedPacketBean>) : Dialog(context) {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_red_packet_list)
        val list = findViewById<RecyclerView>(R.id.red_packet_rv)!!
        list.layoutManager = LinearLayoutManager(context)
        // The adapter is built once and this dialog never notifies it, so rows reflect the list as
        // it stands when they are bound.
        list.adapter = Adapter()
    }

    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        override fun getItemCount(): Int = packets.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
                Holder(LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_red_packet, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val packet = packets[position]
            holder.name.text = packet.nickname
            // Diamonds show as the number followed by 钻, so 50 becomes "50钻".
            holder.diamonds.text = "${packet.diamonds}钻"
            ImageLoader.load(context, packet.face, holder.face, R.drawable.common_avter_placeholder)
            holder.itemView.setOnClickListener {
                dismiss()
                // adapterPosition is read at tap time, not captured at bind, so it matches the
                // row's current place. It is RecyclerView.NO_POSITION (-1) if the row is being
                // removed.
                listener?.onItemClick(holder.adapterPosition)
            }
        }
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val face: ImageView = view.findViewById(R.id.iv_red_packet_face)!!
        val name: TextView = view.findViewById(R.id.tv_red_packet_name)!!
        val diamonds: TextView = view.findViewById(R.id.tv_red_packet_diamonds)!!
    }
}
