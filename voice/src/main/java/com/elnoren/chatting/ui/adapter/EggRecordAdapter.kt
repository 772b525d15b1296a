/*
 * Keeps its own list of records. setData replaces it and addData appends the next batch, and both
 * redraw the whole list. Each row joins name and count, so name "Rose" with num 3 shows "Rose x3".
 * The time is created_at exactly as it arrives.
 */
package com.elnoren.chatting.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.EggRecordBean

/**
 * The gold-egg winning records: what was won, how many, and when.
 */
class EggRecordAdapter : RecyclerView.Adapter<EggRecordAdapter.Holder>() {
    private val data = ArrayList<EggRecordBean.Record>()

    fun setData(list: ArrayList<EggRecordBean.Record>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Appends without clearing, so handing over the same batch twice shows its records twice.
     */
    fun addData(list: ArrayList<EggRecordBean.Record>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_egg_record, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val record = data[position]
        holder.name.text = "${record.name} x${record.num}"
        holder.time.text = record.created_at
    }

    /**
     * Looks up the two TextViews once per inflated row, so binding only has to set text.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_record_name)!!
        val time: TextView = view.findViewById(R.id.tv_record_time)!!
    }
}
