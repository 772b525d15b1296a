/*
 * Loads pictures into image views with Glide: plain ones with a placeholder, and ones that may
 * move with a listener that sets how often a GIF plays once it is ready.
 */
package com.elnoren.common.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

object ImageLoader {
    fun load(context: Context, url: String?, imageView: ImageView, @DrawableRes placeholder: Int) {
        Glide.with(context).load(url).apply(RequestOptions().placeholder(placeholder)).into(imageView)
    }

    /** Loads a picture that may move (an emoji, a seat frame), played [loopCount] times (Int.MAX_VALUE: for ever). */
    fun loadDraweeImage(context: Context, url: String?, imageView: ImageView, loopCount: Int) {
        Glide.with(context).load(url).listener(object : RequestListener<Drawable> {
            // Returning false lets Glide carry on handling the failure as usual.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean) = false

            // Only a GifDrawable takes a loop count, so a still image is left alone; 3 plays three
            // times, and Int.MAX_VALUE maps to LOOP_FOREVER.
            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                (resource as? GifDrawable)?.setLoopCount(if (loopCount == Int.MAX_VALUE) GifDrawable.LOOP_FOREVER else loopCount)
                return false
            }
        }).into(imageView)
    }
}
