/*
 * Cycles banner images in one ImageView, moving on every 3000 ms while there are at least two. All
 * advancing goes through show, which cancels any pending turn first so turns do not pile up, wraps
 * the index, loads the image and queues the next turn. Attaching to a window queues the turn again
 * and detaching cancels it.
 */
package com.elnoren.common.view.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.elnoren.common.bean.BannerBean
import com.elnoren.common.util.ImageLoader
import com.elnoren.common.view.banner.listener.BannerClickListener

/**
 * Banner pictures shown one after another every few seconds; a tap hands the shown one to the
 * listener.
 */
class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val imageView = ImageView(context)
    private var data: List<BannerBean> = emptyList()
    private var current = 0
    private var listener: BannerClickListener? = null
    /**
     * Runs on the view's handler; show wraps current + 1 back to 0 past the end.
     */
    private val turn = Runnable { show(current + 1) }

    init {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        imageView.setOnClickListener { if (data.isNotEmpty()) listener?.onBannerClick(data[current]) }
    }

    fun setOnBannerClickListener(listener: BannerClickListener) {
        this.listener = listener
    }

    fun setData(data: List<BannerBean>): Banner {
        this.data = data
        return this
    }

    /** Puts [bean] in place of the banner of the same mold, or adds it at the end. */
    fun updateBanner(bean: BannerBean) {
        val list = ArrayList(data)
        // Matching by mold keeps one banner per mold; the copy leaves the list passed to setData
        // untouched.
        val index = list.indexOfFirst { it.mold == bean.mold }
        if (index >= 0) list[index] = bean else list.add(bean)
        data = list
        show(current)
    }

    fun start() {
        show(0)
    }

    private fun show(index: Int) {
        removeCallbacks(turn)
        if (data.isEmpty()) return
        current = index % data.size
        ImageLoader.load(context, data[current].image, imageView, 0)
        if (data.size > 1) postDelayed(turn, 3000)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeCallbacks(turn)
        if (data.size > 1) postDelayed(turn, 3000)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(turn)
    }
}
