/*
 * Draws the tab indicator for a MagicIndicator navigator: the navigator supplies each title's
 * bounds and the selected index, and each change triggers a redraw that centres a fixed-size bar
 * under the selected title.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import com.quararen.ut.DimensUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

/** A short rounded bar under the selected tab title. */
class QiliaoIndicator(context: Context) : View(context), IPagerIndicator {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    /**
     * 16 dp wide and 3 dp tall, rounded to whole pixels: at density 2 that is a 32 by 6 px bar.
     */
    private val lineWidth = DimensUtils.dp2pxInt(16f).toFloat()
    private val lineHeight = DimensUtils.dp2pxInt(3f).toFloat()
    private var positions: List<Rect> = emptyList()
    private var selected = 0

    override fun onPositionDataProvide(positions: List<Rect>) {
        this.positions = positions
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        selected = position
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn before positions arrive or when the index lies outside them.
        val title = positions.getOrNull(selected) ?: return
        val left = title.exactCenterX() - lineWidth / 2
        // The bar sits on the view's bottom edge; a corner radius of half the height makes its
        // ends semicircular.
        canvas.drawRoundRect(RectF(left, height - lineHeight, left + lineWidth, height.toFloat()), lineHeight / 2, lineHeight / 2, paint)
    }
}
