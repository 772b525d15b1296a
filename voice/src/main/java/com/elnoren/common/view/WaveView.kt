/*
 * Draws circles that grow from the view's centre and fade, driving itself frame by frame. start
 * sets the running flag and requests a draw; each onDraw may add a wave, draws each live wave from
 * its age, drops finished ones and posts another frame in 16 ms. stop only clears the flag, so
 * waves already started finish growing and fading before drawing ends.
 */
package com.elnoren.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

/**
 * Waves that spread from the middle while the user speaks: a new circle every [speed] ms grows from
 * the initial radius to the view's edge over [duration] ms, fading out; between [start] and [stop].
 */
class WaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val waves = ArrayList<Long>()
    private var duration = 2000L
    private var speed = 500
    private var initialRadius = 0f
    private var interpolator: Interpolator = LinearInterpolator()
    private var running = false
    private var lastWave = 0L

    fun setDuration(duration: Long) { this.duration = duration }

    fun setSpeed(speed: Int) { this.speed = speed }

    fun setColor(color: Int) { paint.color = color }

    fun setStyle(style: Paint.Style) { paint.style = style }

    fun setInterpolator(interpolator: Interpolator) { this.interpolator = interpolator }

    fun setInitialRadius(radius: Float) { initialRadius = radius }

    fun start() {
        if (!running) {
            running = true
            invalidate()
        }
    }

    fun stop() {
        running = false
    }

    override fun onDraw(canvas: Canvas) {
        val now = System.currentTimeMillis()
        // A wave starts only while running and at least speed ms after the previous one.
        if (running && now - lastWave >= speed) {
            waves.add(now)
            lastWave = now
        }
        val maxRadius = Math.min(width, height) / 2f
        val iterator = waves.iterator()
        while (iterator.hasNext()) {
            // Age over duration: a wave 500 ms old with duration 2000 gives 0.25, so with the
            // linear interpolator alpha is 191 and the radius a quarter of the way from
            // initialRadius to the edge.
            val fraction = (now - iterator.next()).toFloat() / duration
            if (fraction >= 1f) {
                iterator.remove()
                continue
            }
            paint.alpha = ((1f - interpolator.getInterpolation(fraction)) * 255).toInt()
            canvas.drawCircle(width / 2f, height / 2f, initialRadius + (maxRadius - initialRadius) * interpolator.getInterpolation(fraction), paint)
        }
        if (running || waves.isNotEmpty()) postInvalidateDelayed(16)
    }
}
