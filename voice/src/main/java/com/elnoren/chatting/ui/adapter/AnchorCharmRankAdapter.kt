/*
 * Keeps its own copy of the rows given to setData and binds each one into a RankHolder, numbering
 * from 1. setData does not notify the RecyclerView, so the caller must do that after it. A tap
 * builds a UserInfo from the row's id, nickname and face and hands it to the click listener, if
 * one is set.
 */
package com.elnoren.chatting.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.RankBean
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.util.ImageLoader

/**
 * An anchor's charm board: place, face, name and charm; a tap names the user.
 */
class AnchorCharmRankAdapter(private val context: Context?) : RecyclerView.Adapter<RankHolder>() {
    private val data = ArrayList<RankBean>()
    private var itemClickListener: ((UserInfo) -> Unit)? = null
    private var dateType = 0

    fun setItemClickListener(listener: (UserInfo) -> Unit) {
        itemClickListener = listener
    }

    /** 0 last hour, 1 live, 2 day, 3 week, 4 all time. */
    fun setDateType(dateType: Int) {
        this.dateType = dateType
    }

    fun setData(list: List<RankBean>) {
        data.clear()
        data.addAll(list)
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankHolder =
            RankHolder(LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_rank, parent, false))

    override fun onBindViewHolder(holder: RankHolder, position: Int) {
        val item = data[position]
        // Places start at 1, so position 0 shows "1" and position 9 shows "10".
        holder.number.text = (position + 1).toString()
        holder.name.text = item.nickname
        // The charm column shows earning_total exactly as it arrives.
        holder.value.text = item.earning_total
        // context is nullable in the constructor but asserted here, so the adapter must be built
        // with a non-null context or binding throws.
        ImageLoader.load(context!!, item.face, holder.face, R.drawable.common_avter_placeholder)
        // With no listener set, the tap does nothing.
        holder.itemView.setOnClickListener { itemClickListener?.invoke(UserInfo(item.user_id, item.nickname, item.face)) }
    }
}
