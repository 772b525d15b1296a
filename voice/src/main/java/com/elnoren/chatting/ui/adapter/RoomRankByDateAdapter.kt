/*
 * Binds the caller's own ArrayList, which is held directly and has no setter, so changes the
 * caller makes to it need a notify to show. Each row shows nickname, earning_total and face with a
 * placeholder.
 */
package com.elnoren.chatting.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.RankBean
import com.elnoren.common.util.ImageLoader

/**
 * A room board from its fourth place on (the first three stand in the list's header).
 */
class RoomRankByDateAdapter(private val data: ArrayList<RankBean>, private val context: Context?, private val rankType: Int) : RecyclerView.Adapter<RankHolder>() {

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankHolder =
            RankHolder(LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_rank, parent, false))

    override fun onBindViewHolder(holder: RankHolder, position: Int) {
        val item = data[position]
        // The offset is 4, so position 0 shows "4" and position 5 shows "9".
        holder.number.text = (position + 4).toString()
        holder.name.text = item.nickname
        holder.value.text = item.earning_total
        // context is asserted non-null here, so the adapter must be built with a context or
        // binding throws.
        ImageLoader.load(context!!, item.face, holder.face, R.drawable.common_avter_placeholder)
    }
}
