/*
 * An image view that cycles through its banners. Each call to show loads one image and posts the
 * next call for 3 seconds later, wrapping to the first banner after the last. The current index
 * also decides which banner a tap reports.
 */
package com.quararen.base.weigdt.banner

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.quararen.base.been.BannerBean
import com.quararen.base.utils.ImageLoader

/** Shows the banners one after another, 3 s each, from [start] on; a tap goes to the listener. */
class Banner(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private var data: List<BannerBean> = emptyList()
    private var current = 0
    private var listener: BannerClickListener? = null
    private val next = Runnable { show(current + 1) }

    init {
        scaleType = ScaleType.CENTER_CROP
        setOnClickListener { data.getOrNull(current)?.let { listener?.onBannerClick(it) } }
    }

    fun setOnBannerClickListener(listener: BannerClickListener) {
        this.listener = listener
    }

    fun setData(data: ArrayList<BannerBean>) {
        // Does not restart the cycle. The next tick shows current + 1, wrapped to the size of the
        // new list.
        this.data = ArrayList(data)
    }

    fun start() {
        show(0)
    }

    private fun show(index: Int) {
        // Cancels any pending tick first, so repeated start calls never leave two cycles running.
        removeCallbacks(next)
        if (data.isEmpty()) return
        // With 3 banners, index 3 wraps to banner 0.
        current = index % data.size
        ImageLoader.loadImage(context, data[current].image ?: "", this)
        postDelayed(next, 3000)
    }

    override fun onDetachedFromWindow() {
        // Stops the cycle, so the view no longer loads images once it is off the window.
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }
}
