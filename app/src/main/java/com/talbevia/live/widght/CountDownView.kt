/*
 * A text view that counts down by posting a Runnable to itself every 1000 ms. start resets left to
 * seconds and shows it. Each tick decrements and redraws, and the tick that reaches zero clears
 * counting and calls the listener instead of rescheduling.
 */
package com.talbevia.live.widght

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Counts down whole seconds from [seconds], showing the seconds left, and tells its listener when it
 * reaches zero. [stop] ends a count without telling.
 */
class CountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    interface OnCountDownFinishListener {
        fun onFinish()
    }

    var seconds = 3
    private var left = 0
    private var counting = false
    private var listener: OnCountDownFinishListener? = null

    private val tick = object : Runnable {
        override fun run() {
            // With seconds = 3 the view shows 3s, 2s, 1s, then calls onFinish one second later. A
            // value of 0 or less finishes on the first tick.
            left--
            if (left <= 0) {
                counting = false
                listener?.onFinish()
            } else {
                text = "${left}s"
                postDelayed(this, 1000)
            }
        }
    }

    fun setOnCountDownFinishListener(listener: OnCountDownFinishListener) {
        this.listener = listener
    }

    fun start() {
        // Removing the pending tick first makes a second start restart the count rather than run
        // two ticks at once.
        removeCallbacks(tick)
        left = seconds
        counting = true
        text = "${left}s"
        postDelayed(tick, 1000)
    }

    fun stop() {
        counting = false
        removeCallbacks(tick)
    }

    fun isCounting(): Boolean = counting
}
