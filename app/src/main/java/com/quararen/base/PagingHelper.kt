package com.quararen.base

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A list's paging: the page being loaded, and where a loaded page goes. Page 1 replaces the list, a later
 * page is added to it; an empty page means there are no more.
 */
class PagingHelper<T>(private val adapter: BaseQuickAdapter<T, *>, private val refreshLayout: SwipeRefreshLayout) {
    var currentPage = 1
    var hasMore = true
    var loading = false

    fun onLoaded(list: List<T>) {
        loading = false
        refreshLayout.isRefreshing = false
        hasMore = list.isNotEmpty()
        if (currentPage == 1) {
            adapter.setNewData(list.toMutableList())
        } else {
            adapter.addData(list)
        }
    }

    fun onFailed() {
        loading = false
        refreshLayout.isRefreshing = false
        if (currentPage > 1) {
            currentPage--
        }
    }
}
