/*
 * Shows one fixed-size ImageView per user in the list given at construction, loading each face
 * with a placeholder. There is no setter, so the rows change only if that list itself changes and
 * the adapter is notified. A tap reports this adapter, the tapped view and the row's position.
 */
package com.elnoren.chatting.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.elnoren.chatting.R
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.util.ImageLoader

/**
 * The row of avatars at the top of a radio room; a tap goes to the listener.
 */
class GuardHeaderAdapter(private val users: List<UserInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: ((RecyclerView.Adapter<*>, View, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (RecyclerView.Adapter<*>, View, Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(ImageView(parent.context).apply { layoutParams = ViewGroup.LayoutParams(80, 80) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        ImageLoader.load(holder.itemView.context, users[position].face, holder.itemView as ImageView, R.drawable.common_avter_placeholder)
        // adapterPosition is read when the tap happens, not at bind time, so the listener gets the
        // row's current place, or -1 if the row is being removed.
        holder.itemView.setOnClickListener { listener?.invoke(this, it, holder.adapterPosition) }
    }

    override fun getItemCount(): Int = users.size
}
