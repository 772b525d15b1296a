/*
 * RecyclerView that caps fling speed before passing it on to the normal fling handling, so a hard
 * swipe scrolls no faster than the cap allows.
 */
package com.elnoren.voice.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

/**
 * 限制滑动速度的 RecyclerView
 */
class GalleryView : RecyclerView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Cap in pixels per second, applied separately to each axis.
     */
    private val maxFling = 8000

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        val clampedVelocityX = clampVelocity(velocityX)
        val clampedVelocityY = clampVelocity(velocityY)
        return super.fling(clampedVelocityX, clampedVelocityY)
    }

    /**
     * Keeps the sign and limits the size: 12000 becomes 8000, -9500 becomes -8000, and 3000 or 0
     * pass through unchanged.
     */
    private fun clampVelocity(velocity: Int): Int {
        return if (velocity > 0) {
            velocity.coerceAtMost(maxFling)
        } else {
            velocity.coerceAtLeast(-maxFling)
        }
    }
}
