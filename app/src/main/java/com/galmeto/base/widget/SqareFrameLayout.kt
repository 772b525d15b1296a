/*
 * A FrameLayout that measures its height with its width's constraints while square is on, so an
 * exact width of 300px gives a height of 300px.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A frame that is square while [isSqareView] is on. */
class SqareFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var square = true

    fun isSqareView(square: Boolean) {
        this.square = square
        // Schedules a new measure pass so the switch shows.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, if (square) widthMeasureSpec else heightMeasureSpec)
    }
}
