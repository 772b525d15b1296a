/*
 * Builds the pages of the Me page's banner: each holder makes a centre-cropped ImageView and, on
 * bind, loads the banner's image URL into it through ImageLoader.
 */
package com.galmeto.base.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.galmeto.base.bean.BannerModel
import com.ibanner.holder.BannerViewHolder
import com.ibanner.holder.HolderCreator
import com.quararen.imageloader.ImageLoader

/** The Me page's banner pages: each shows its banner's image. */
class BannerMeHolderCreator : HolderCreator<BannerViewHolder<BannerModel>> {
    override fun createViewHolder(): BannerViewHolder<BannerModel> = object : BannerViewHolder<BannerModel> {
        override fun createView(context: Context): View = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }

        override fun onBind(view: View, position: Int, data: BannerModel) {
            // The cast holds because createView above always returns an ImageView.
            ImageLoader.with(view.context).load(data.image).into(view as ImageView)
        }
    }
}
