/*
 * setItems keeps the list it is given, not a copy, and redraws every row. Each row is a plain
 * white TextView, and its text and tap target both depend on opt. RADIO_ATTENTION taps go to the
 * remove listener, RADIO_JOIN_GUARD taps go to the guard listener, and every other message goes to
 * the ChatInteractionListener with its sender.
 */
package com.elnoren.chatting.ui.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.elnoren.chatting.ui.listener.ChatInteractionListener
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.bean.MsgType

/**
 * The room's public messages, one line each ("name：text"); the prompts to follow the host and to
 * join the guard are taps that go to their listeners, a tap on any other line to the sender.
 */
class MessageAdapter(private val context: Context, private val listener: ChatInteractionListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemRemoveListener {
        fun onItemRemove(position: Int)
    }

    interface OnGuardClickListener {
        fun onGuardClick(position: Int)
    }

    private var items: List<MsgBean> = ArrayList()
    private var removeListener: OnItemRemoveListener? = null
    private var guardClickListener: OnGuardClickListener? = null

    /**
     * The caller's list is held by reference, so later changes to it appear only after another
     * setItems or a notify call.
     */
    fun setItems(items: List<MsgBean>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setOnItemRemoveListener(listener: OnItemRemoveListener) {
        removeListener = listener
    }

    fun setOnGuardClickListener(listener: OnGuardClickListener) {
        guardClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(context).apply {
                setTextColor(Color.WHITE)
                // setPadding takes pixels, so rows have 8 pixels left and right and 4 top and
                // bottom on every screen.
                setPadding(8, 4, 8, 4)
            }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position]
        val line = holder.itemView as TextView
        // For an ordinary message from "Ann" with content "hi", this gives "Ann：hi", joined by the
        // full-width colon.
        line.text = when (bean.opt) {
            MsgType.RADIO_ATTENTION -> "关注主播"
            MsgType.RADIO_JOIN_GUARD -> "加入守护"
            else -> "${bean.fromUserInfo.nickname}：${bean.content}"
        }
        line.setOnClickListener {
            when (bean.opt) {
                // The index is read at tap time, so the listener gets the row's current place even
                // if rows above it changed since binding.
                MsgType.RADIO_ATTENTION -> removeListener?.onItemRemove(holder.adapterPosition)
                MsgType.RADIO_JOIN_GUARD -> guardClickListener?.onGuardClick(holder.adapterPosition)
                else -> listener.onUserClick(it, bean.fromUserInfo)
            }
        }
    }

    override fun getItemCount(): Int = items.size
}
