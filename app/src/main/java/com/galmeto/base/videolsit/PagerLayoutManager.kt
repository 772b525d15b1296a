package com.galmeto.base.videolsit

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical list that snaps to one page at a time. The listener hears a page leave and each page that
 * settles, also after a programmatic scroll; the first page laid out after the data changes is reported with
 * position -1000.
 */
class PagerLayoutManager(context: Context) : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
    interface IreloadInterface {
        fun onDestroyPage(isNext: Boolean, position: Int, view: View?)
        fun onReloadPage(position: Int, isBottom: Boolean, view: View?)
    }

    private val snapHelper = PagerSnapHelper()
    private var listener: IreloadInterface? = null
    private var needFirstPage = true
    private var scrolledTo = false
    private var drift = 0

    fun setOnViewPagerListener(listener: IreloadInterface) {
        this.listener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(child: View) {}

            override fun onChildViewDetachedFromWindow(child: View) {
                listener?.onDestroyPage(drift >= 0, getPosition(child), child)
            }
        })
    }

    override fun onItemsChanged(recyclerView: RecyclerView) {
        super.onItemsChanged(recyclerView)
        needFirstPage = true
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        if (needFirstPage && childCount > 0) {
            needFirstPage = false
            listener?.onReloadPage(-1000, false, getChildAt(0))
        }
        if (scrolledTo && childCount > 0) {
            scrolledTo = false
            reportPage(getChildAt(0)!!)
        }
    }

    override fun scrollToPosition(position: Int) {
        super.scrollToPosition(position)
        scrolledTo = true
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            reportPage(snapHelper.findSnapView(this) ?: return)
        }
    }

    /** Tells the listener the page [view] shows, and whether it is the last. */
    private fun reportPage(view: View) {
        val position = getPosition(view)
        listener?.onReloadPage(position, position == itemCount - 1, view)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

}
