package com.elnoren.chatting.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A line over the room where banners pass: each added view stays [setStayTime] ms, then leaves.
 */
class BarrageLine @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var stayTime = 3000L

    fun setStayTime(time: Long) {
        stayTime = time
    }

    fun addBarrage(view: View) {
        addView(view)
        postDelayed({ removeView(view) }, stayTime)
    }
}
