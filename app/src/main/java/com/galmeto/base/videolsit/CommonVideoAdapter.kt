/*
 * Adapter that binds each item to its SmallVideoCtroller and routes gestures on the item view to
 * the shared player it is given. The reported item count depends on isNeedNotMaxItem, nextLoad and
 * whether load-more is enabled. loadMoreEnd and setNewData switch nextLoad off and on.
 */
package com.galmeto.base.videolsit

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.hapi.player.video.LifecycleVideoView
import com.galmeto.base.R
import com.galmeto.base.bean.PlayAble

open class CommonVideoAdapter<T : PlayAble>(private val videoPlayer: LifecycleVideoView) : VerticalAdapter<T>(R.layout.item_album_video) {
    var isNeedNotMaxItem = false
    private var nextLoad: Boolean = true

    override fun getItemCount(): Int {
        // Example: with isNeedNotMaxItem false and nextLoad true while load-more is enabled, the
        // count is data.size. After loadMoreEnd sets nextLoad false, the count becomes
        // Int.MAX_VALUE until setNewData resets it.
        return if (isNeedNotMaxItem) data.size else if (nextLoad && isLoadMoreEnable) data.size else Int.MAX_VALUE
    }

    override fun loadMoreEnd(gone: Boolean) {
        nextLoad = false;
        super.loadMoreEnd(gone)
    }

    /**
     * A cover view from getCoverLayout is added to each new holder's flCoverContent and made
     * visible. If none is returned, the holder is left as created.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder? {
        val baseViewHolder = super.onCreateDefViewHolder(parent, viewType)
        getCoverLayout(parent)?.let {
            baseViewHolder.itemView.findViewById<FrameLayout>(R.id.flCoverContent).apply {
                addView(it)
                visibility = View.VISIBLE
            }
        }
        return baseViewHolder
    }

    override fun setNewData(data: MutableList<T>?) {
        super.setNewData(data)
        nextLoad = true
    }

    open fun getCoverLayout(parent: ViewGroup?): View? {
        return null
    }

    /**
     * Each bind creates a fresh detector and replaces the item view's touch listener, so gestures
     * always refer to the item bound most recently.
     */
    override fun convert(helper: BaseViewHolder, item: T?) {
        Log.d("SmallVideoCtroller", "position" + data.indexOf(item))
        helper.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoCtroller).convet(item)
        val detector = GestureDetector(mContext, MyOnGestureListener(helper, item))
        helper.itemView.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }

    inner class MyOnGestureListener(val helper: BaseViewHolder, val item: T?) : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            return doubleClickCall(helper, item!!)
        }

        /**
         * Fires only for taps that are not part of a double tap. A playing video is paused, a
         * paused one is resumed, and the tap is always consumed.
         */
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            if (videoPlayer.isPlaying) {
                videoPlayer.pause()
                return true
            }
            if (videoPlayer.isPaused()) {
                videoPlayer.resume()
            }
            return true
        }
    }

    /**
     * The default returns false, leaving the double tap unconsumed.
     */
    open fun doubleClickCall(helper: BaseViewHolder, item: T): Boolean {
        return false
    }
}
