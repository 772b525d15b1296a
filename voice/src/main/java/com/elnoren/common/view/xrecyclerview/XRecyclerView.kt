/*
 * Wraps any adapter so header views come first, and turns gestures and scroll stops into refresh
 * and load-more calls. setAdapter swaps in WrapAdapter, which shifts positions by the header
 * count, and setLayoutManager makes headers span a full grid row. A long downward drag released at
 * the top calls onRefresh, and coming to rest at the bottom calls onLoadMore; each sets a busy
 * flag that blocks repeats until refreshComplete or loadMoreComplete clears it.
 */
package com.elnoren.common.view.xrecyclerview

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A list with header views above its items; pulling down at the top asks for a refresh, scrolling to
 * the end asks for more while load-more is on.
 */
class XRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    interface LoadingListener {
        fun onRefresh()

        fun onLoadMore()
    }

    private val headers = ArrayList<View>()
    private var listener: LoadingListener? = null
    private var loadingMoreEnabled = true
    private var pullRefreshEnabled = true
    private var refreshing = false
    private var loadingMore = false
    /**
     * Y of the current press; -1 means no press was seen, which blocks a refresh on a lone up
     * event.
     */
    private var downY = -1f

    fun addHeaderView(view: View) {
        headers.add(view)
        adapter?.notifyDataSetChanged()
    }

    fun setLoadingListener(listener: LoadingListener) {
        this.listener = listener
    }

    fun setLoadingMoreEnabled(enabled: Boolean) {
        loadingMoreEnabled = enabled
    }

    fun setPullRefreshEnabled(enabled: Boolean) {
        pullRefreshEnabled = enabled
    }

    fun refreshComplete() {
        refreshing = false
    }

    fun loadMoreComplete() {
        loadingMore = false
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        @Suppress("UNCHECKED_CAST")
        super.setAdapter(if (adapter == null) null else WrapAdapter(adapter as Adapter<ViewHolder>))
    }

    override fun setLayoutManager(layout: LayoutManager?) {
        super.setLayoutManager(layout)
        if (layout is GridLayoutManager) {
            layout.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Headers take the whole row: with spanCount 4 and two headers, positions 0 and 1
                // span 4 and every later item spans 1.
                override fun getSpanSize(position: Int): Int = if (position < headers.size) layout.spanCount else 1
            }
        }
    }

    /** Sees the whole gesture, also when a row takes the touch until the list starts to scroll. */
    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> downY = e.y
            MotionEvent.ACTION_UP -> {
                // A pull counts when the finger moved down more than a quarter of the height, e.g.
                // over 250 px in a 1000 px list, and the list cannot scroll further up.
                if (pullRefreshEnabled && !refreshing && downY >= 0 && e.y - downY > height / 4 && !canScrollVertically(-1)) {
                    refreshing = true
                    listener?.onRefresh()
                }
                downY = -1f
            }
        }
        return super.dispatchTouchEvent(e)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Only an idle stop at the very bottom asks for more, and not while a refresh runs.
        if (state == SCROLL_STATE_IDLE && loadingMoreEnabled && !loadingMore && !refreshing && !canScrollVertically(1)) {
            loadingMore = true
            listener?.onLoadMore()
        }
    }

    private inner class WrapAdapter(val inner: Adapter<ViewHolder>) : Adapter<ViewHolder>() {
        init {
            inner.registerAdapterDataObserver(object : AdapterDataObserver() {
                override fun onChanged() = notifyDataSetChanged()
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            })
        }

        override fun getItemCount(): Int = headers.size + inner.itemCount

        /**
         * Each header gets its own type at or below -1000: header 0 is -1000, header 2 is -1002,
         * so onCreateViewHolder can recover the index; inner types must stay above -1000 or they
         * are taken as headers.
         */
        override fun getItemViewType(position: Int): Int =
                if (position < headers.size) HEADER_TYPE - position else inner.getItemViewType(position - headers.size)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            if (viewType <= HEADER_TYPE) {
                val holder = FrameLayout(parent.context)
                holder.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                val header = headers[HEADER_TYPE - viewType]
                (header.parent as? ViewGroup)?.removeView(header)
                holder.addView(header)
                return object : ViewHolder(holder) {}
            }
            return inner.onCreateViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Header rows already hold their views, so only item rows are bound, with the shifted
            // position.
            if (position >= headers.size) inner.onBindViewHolder(holder, position - headers.size)
        }
    }

    private companion object {
        const val HEADER_TYPE = -1000
    }
}
