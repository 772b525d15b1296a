/*
 * Mirrors HotRoomAdapter for RadioRoomBean items, reusing its RoomHolder and item_room layout.
 * setData replaces the adapter's own list, addData appends, and both redraw everything; a tapped
 * row asks ChattingManager to enter the room by its id as text and toasts any failure message.
 */
package com.elnoren.voice.ui.main.fragment.home

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.elnoren.chatting.ChattingManager
import com.elnoren.common.util.ImageLoader
import com.elnoren.common.util.ToastUtils
import com.elnoren.voice.R
import com.elnoren.voice.bean.RadioRoomBean
import com.elnoren.voice.ui.main.adapter.HotRoomAdapter

/**
 * The radio rooms, two to a row: cover and name; a tap enters the room.
 */
class RadioStationAdapter(private val activity: Activity) : RecyclerView.Adapter<HotRoomAdapter.RoomHolder>() {
    private val data = ArrayList<RadioRoomBean>()

    fun setData(list: ArrayList<RadioRoomBean>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: ArrayList<RadioRoomBean>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotRoomAdapter.RoomHolder =
            HotRoomAdapter.RoomHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_room, parent, false))

    override fun onBindViewHolder(holder: HotRoomAdapter.RoomHolder, position: Int) {
        val bean = data[position]
        holder.name.text = bean.name
        // The count view is never set here, so it keeps whatever text the layout gives it.
        ImageLoader.load(activity, bean.icon, holder.icon, R.drawable.room_cover_placeholder)
        // Reset on every bind, so a recycled row always enters the room it currently shows; a
        // room_id of 12 is passed as "12".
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
}
