/*
 * Keeps its own copy of the room list: setData replaces it and addData appends, each followed by a
 * full redraw. Each bound row loads the cover over a placeholder, shows the online count as text,
 * and on a tap asks ChattingManager to enter the room by its id, showing any failure message as a
 * toast.
 */
package com.elnoren.voice.ui.main.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.bean.ChatListBean
import com.elnoren.common.util.ImageLoader
import com.elnoren.common.util.ToastUtils
import com.elnoren.voice.R

/**
 * The hot rooms, two to a row: cover, name and people in it; a tap enters the room.
 */
open class HotRoomAdapter(private val activity: Activity) : RecyclerView.Adapter<HotRoomAdapter.RoomHolder>() {
    private val data = ArrayList<ChatListBean>()

    /**
     * Copies into the adapter's own list, so later changes to the caller's list don't show until
     * it is passed in again.
     */
    fun setData(list: List<ChatListBean>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: ArrayList<ChatListBean>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomHolder =
            RoomHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_room, parent, false))

    override fun onBindViewHolder(holder: RoomHolder, position: Int) {
        val bean = data[position]
        holder.name.text = bean.name
        holder.count.text = bean.online_num.toString()
        ImageLoader.load(activity, bean.icon, holder.icon, R.drawable.room_cover_placeholder)
        // Set again on every bind, replacing the listener from the row's earlier item, so a
        // recycled row enters the room it now shows.
        holder.itemView.setOnClickListener {
            ChattingManager.enterRoom(activity, bean.room_id.toString(), object : ChattingManager.ChatCommandCallback {
                override fun onSuccess() {
                }

                override fun onFailure(msg: String) {
                    ToastUtils.show(activity, msg)
                }
            })
        }
    }

    /**
     * Public and nested so RadioStationAdapter can reuse the same holder and item_room layout;
     * each view is forced non-null, so the layout must contain all three ids.
     */
    class RoomHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_room_icon)!!
        val name: TextView = view.findViewById(R.id.tv_room_name)!!
        val count: TextView = view.findViewById(R.id.tv_room_count)!!
    }
}
