package com.galmeto.base.refresh

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.widget.CommonEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/** A list fetched by [fetch] page by page; the empty view shows when the fetched list has nothing. */
class SmartRefreshHelper<T>(
    private val adapter: BaseQuickAdapter<T, *>,
    private val recyclerView: RecyclerView,
    private val refreshLayout: SmartRefreshLayout,
    private val emptyView: CommonEmptyView,
    private val pageSize: Int,
    private val startPage: Int,
    private val loadMoreEnable: Boolean,
    private val fetch: (page: Int) -> Unit
) {
    fun onFetchDataFinish(list: List<T>?) {
        emptyView.visibility = if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
    }
}
