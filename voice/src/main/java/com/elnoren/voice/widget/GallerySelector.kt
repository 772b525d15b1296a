/*
 * Attaches a LinearSnapHelper to a RecyclerView and, each time scrolling comes to rest, asks that
 * same helper which view it snapped to and reports that view's adapter position to the listener.
 * The listener is read when the scroll stops, so it may be set before or after attachTo.
 */
package com.elnoren.voice.widget

import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView

/**
 * Snaps a horizontal list to the item in the middle and tells which item that is.
 */
class GallerySelector {

    interface OnItemSelectedListener {
        fun onItemSelected(hasView: Boolean, position: Int)
    }

    private val snapHelper = LinearSnapHelper()
    private var listener: OnItemSelectedListener? = null

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    fun attachTo(recyclerView: RecyclerView) {
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager ?: return
                    val view = snapHelper.findSnapView(layoutManager)
                    // With no snap view, as on an empty list, the listener gets false and
                    // NO_POSITION, which is -1.
                    listener?.onItemSelected(view != null, if (view == null) RecyclerView.NO_POSITION else layoutManager.getPosition(view))
                }
            }
        })
    }
}
