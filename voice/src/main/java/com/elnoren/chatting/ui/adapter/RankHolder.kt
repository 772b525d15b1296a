/*
 * Looks up a rank row's four views once, when the row is inflated. AnchorCharmRankAdapter,
 * RankAdapter and RoomRankByDateAdapter then set number, face, name and value on it.
 */
package com.elnoren.chatting.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elnoren.chatting.R

/**
 * A row of a rank board (layout chatting_item_rank).
 */
class RankHolder(view: View) : RecyclerView.ViewHolder(view) {
    val number: TextView = view.findViewById(R.id.tv_rank_number)!!
    val face: ImageView = view.findViewById(R.id.iv_rank_face)!!
    val name: TextView = view.findViewById(R.id.tv_rank_name)!!
    val value: TextView = view.findViewById(R.id.tv_rank_value)!!
}
