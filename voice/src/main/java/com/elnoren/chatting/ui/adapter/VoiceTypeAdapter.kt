/*
 * Copies the choices given to setData, and each row's TextView is selected when its bean's
 * isSelect is true. A tap rewrites isSelect on every bean so that only the tapped one stays true.
 * It then redraws all rows and tells the listener the tapped index.
 */
package com.elnoren.chatting.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.VoiceTypeBean

/**
 * The voice changer choices; a tap makes that one the only chosen one and names its place.
 */
class VoiceTypeAdapter : RecyclerView.Adapter<VoiceTypeAdapter.Holder>() {

    interface OnVoiceTypeSelectedListener {
        fun onVoiceTypeSelected(position: Int)
    }

    private val data = ArrayList<VoiceTypeBean>()
    private var listener: OnVoiceTypeSelectedListener? = null

    /**
     * addAll copies the references, so the beans here are the caller's objects and their isSelect
     * changes are visible to the caller.
     */
    fun setData(list: ArrayList<VoiceTypeBean>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnVoiceTypeSelectedListener(listener: OnVoiceTypeSelectedListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_voice_type, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = data[position].name
        holder.name.isSelected = data[position].isSelect
        holder.itemView.setOnClickListener {
            // Tapping index 2 of four choices leaves the flags false, false, true, false.
            data.forEachIndexed { i, bean -> bean.isSelect = i == position }
            notifyDataSetChanged()
            // Reports the position captured when the row was bound, after the flags are already
            // rewritten.
            listener?.onVoiceTypeSelected(position)
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_voice_type)!!
    }
}
