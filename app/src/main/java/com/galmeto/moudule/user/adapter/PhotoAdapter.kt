/*
 * Loads each item's url with ImageLoader into the row's ImageView, using the base adapter's
 * mContext. The adapter starts without a list, so rows appear only after data is supplied.
 */
package com.galmeto.moudule.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.moudule.user.R
import com.quararen.imageloader.ImageLoader

/** The photo row of a user's social section. */
class PhotoAdapter : BaseQuickAdapter<PhotoOrVideoBeen, BaseViewHolder>(R.layout.item_social_image, null) {
    override fun convert(helper: BaseViewHolder, item: PhotoOrVideoBeen) {
        ImageLoader.with(mContext).load(item.url).into(helper.getView<ImageView>(R.id.ivSocialImage))
    }
}
