package com.galmeto.base.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.facebook.fresco.animation.drawable.AnimationListener
import com.quararen.imageloader.ImageLoader

/** An image view for the app's animated pictures: shows the resource and plays it when auto-play is on. */
open class SimpleWebpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    fun loadRes(resId: Int) {
        setImageResource(resId)
    }

    fun loadNet(url: String) {
        ImageLoader.with(context).load(url).into(this)
    }

    fun setAutoPlay(autoPlay: Boolean) {
        (drawable as? Animatable)?.run { if (autoPlay) start() else stop() }
    }

    /** Plays as [setAutoPlay] does; a picture that is not animated has ended at once, which [listener] hears. */
    fun setAutoPlay(autoPlay: Boolean, listener: AnimationListener) {
        setAutoPlay(autoPlay)
        visibility = VISIBLE
        listener.onAnimationStart(null)
        if (drawable !is Animatable) listener.onAnimationStop(null)
    }
}
