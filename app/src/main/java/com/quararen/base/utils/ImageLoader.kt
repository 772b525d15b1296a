/*
 * Thin wrappers that start a Glide request tied to the context's lifecycle and put the result into
 * the given view.
 */
package com.quararen.base.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Pictures into image views over Glide. */
object ImageLoader {
    fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    fun loadDrawable(context: Context, drawable: Int, imageView: ImageView) {
        Glide.with(context).load(drawable).into(imageView)
    }

    fun loadRoundedImage(context: Context, url: String?, imageView: ImageView, radius: Float) {
        // CenterCrop runs first, so the corners are rounded on the cropped image. The radius is
        // truncated to whole pixels, so 7.9 becomes 7.
        Glide.with(context).load(url).transform(CenterCrop(), RoundedCorners(radius.toInt())).into(imageView)
    }
}
