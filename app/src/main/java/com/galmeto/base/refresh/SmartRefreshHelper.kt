package com.galmeto.base.refresh

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Pull-to-refresh over a list: a refresh asks [fetch] for page [firstPage]; the fetched list replaces the
 * adapter's data, and the empty view shows when it is empty. With [loadMoreEnable], reaching the list's end
 * asks [fetch] for the next page, whose list is appended, until a fetch reports no more or brings fewer rows
 * than [pageSize].
 */
class SmartRefreshHelper<T>(
    private val adapter: BaseQuickAdapter<T, *>,
    private val recyclerView: RecyclerView,
    private val refreshLayout: SmartRefreshLayout,
    private val emptyView: View,
    private val pageSize: Int,
    private val firstPage: Int,
    private val loadMoreEnable: Boolean,
    private val fetch: (Int) -> Unit
) {
    private var page = firstPage

    init {
        refreshLayout.setOnRefreshListener { refresh() }
        if (loadMoreEnable) {
            adapter.setOnLoadMoreListener({
                page++
                fetch(page)
            }, recyclerView)
        }
    }

    fun refresh() {
        page = firstPage
        fetch(firstPage)
    }

    fun onFetchDataFinish(list: List<T>?) {
        refreshLayout.finishRefresh()
        adapter.setNewData(list?.toMutableList() ?: mutableListOf())
        emptyView.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }

    fun onFetchDataFinish(list: List<T>?, hasMore: Boolean) {
        if (page == firstPage) {
            onFetchDataFinish(list)
            adapter.setEnableLoadMore(loadMoreEnable)
        } else {
            adapter.addData(list ?: emptyList())
        }
        if (hasMore && (list?.size ?: 0) >= pageSize) adapter.loadMoreComplete() else adapter.loadMoreEnd(false)
    }

    fun onFetchDataError() {
        refreshLayout.finishRefresh()
        adapter.loadMoreComplete()
        if (page != firstPage) page--
    }
}
