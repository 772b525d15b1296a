/*
 * Binds each followed live room to an item_newrecom row, showing only the host's name and avatar.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.LiveModel
import com.quararen.imageloader.ImageLoader
import com.talbevia.live.R

/** Followed hosts who are live: avatar and name of each. */
class FollowPlayingAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_newrecom, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        // host is read with ?., so a room without a host passes null for both the name and the
        // avatar.
        helper.setText(R.id.tvAnchorName, item.host?.username)
        // The small circle placeholder fills ivCover until the avatar loads.
        ImageLoader.with(mContext).load(item.host?.avatar).placeholder(R.drawable.default_circle_small)
            .into(helper.getView<ImageView>(R.id.ivCover))
    }
}
