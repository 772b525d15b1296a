package com.talbevia.live.activity.main.homepage.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.widget.SimpleWebpView

/** The home lists' adapter of live rooms, one layout per room. */
open class BaseLiveOptionAdapter<A, B>(layoutResId: Int, data: ArrayList<LiveModel>) :
    BaseQuickAdapter<LiveModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: LiveModel) {}

    /** The star badge shows for a rated host (level 1-5) and is hidden otherwise. */
    fun setStarLevel(level: Int, iv: ImageView, webp: SimpleWebpView) {
        iv.visibility = if (level > 0) View.VISIBLE else View.GONE
        webp.visibility = iv.visibility
    }
}
