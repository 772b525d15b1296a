/*
 * Copies the list given to setData and redraws. Each row is numbered from 1 and shows the
 * nickname, the face, and the intimacy followed by "亲密度". For example, intimacy 520 shows
 * "520亲密度". A tap turns the row into a UserInfo and passes it to the listener, if one is set.
 */
package com.elnoren.chatting.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.GuardWeekRankBean
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.util.ImageLoader

/**
 * A room's weekly guard board: place, face, name and intimacy; a tap names the user.
 */
class RankAdapter(private val context: Context, private val isOwner: Boolean) : RecyclerView.Adapter<RankHolder>() {

    interface OnUserClickListener {
        fun onUserClick(info: UserInfo)
    }

    private val data = ArrayList<GuardWeekRankBean>()
    private var listener: OnUserClickListener? = null

    fun setOnUserClickListener(listener: OnUserClickListener) {
        this.listener = listener
    }

    fun setData(list: List<GuardWeekRankBean>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    /**
     * Inflates with the adapter's own context rather than the parent's.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankHolder =
            RankHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_rank, parent, false))

    override fun onBindViewHolder(holder: RankHolder, position: Int) {
        val item = data[position]
        // Position 0 shows "1", so the board starts at first place.
        holder.number.text = (position + 1).toString()
        holder.name.text = item.nickname
        holder.value.text = "${item.intimacy}亲密度"
        ImageLoader.load(context, item.face, holder.face, R.drawable.common_avter_placeholder)
        // user_id goes through toInt() before it is handed to UserInfo.
        holder.itemView.setOnClickListener { listener?.onUserClick(UserInfo(item.user_id.toInt(), item.nickname, item.face)) }
    }
}
