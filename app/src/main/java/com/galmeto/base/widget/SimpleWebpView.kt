package com.galmeto.base.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.quararen.imageloader.ImageLoader

/** An image from the net (an animated webp plays when auto play is on). */
class SimpleWebpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    fun loadNet(url: String) {
        ImageLoader.with(context).load(url).into(this)
    }

    fun setAutoPlay(autoPlay: Boolean) {
        (drawable as? Animatable)?.let { if (autoPlay) it.start() else it.stop() }
    }
}
