/*
 * Shows one image per string in its list: setData copies the list into the adapter and redraws,
 * and each bound row loads its string into the item's image view, with a placeholder drawable.
 */
package com.elnoren.voice.ui.mine.vip

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.elnoren.common.util.ImageLoader
import com.elnoren.voice.R

/**
 * The VIP privilege cards of the gallery, one picture each.
 */
class FranchiseAdapter : RecyclerView.Adapter<FranchiseAdapter.Holder>() {
    private val data = ArrayList<String>()

    fun setData(list: List<String>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_franchise, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        ImageLoader.load(holder.itemView.context, data[position], holder.image, R.drawable.franchise_placeholder)
    }

    /**
     * findViewById is forced non-null, so item_franchise must contain iv_franchise or holder
     * creation throws.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_franchise)!!
    }
}
