package com.quararen.base

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.wandou.live.R
import kotlinx.android.synthetic.main.base_fragment_recycler.*

/**
 * A list page: pull to refresh loads page 1, scrolling to the end loads the next page. Each load asks
 * the page listener, which hands [getPagingHelper] to its view model.
 */
abstract class RecyclerFragment<T> : BaseFragment() {
    abstract val adapter: BaseQuickAdapter<T, *>
    abstract val layoutManager: RecyclerView.LayoutManager
    private lateinit var pagingHelper: PagingHelper<T>

    abstract fun getPageListener(): (Int) -> Unit

    open fun isRefreshEnabled() = true

    open fun isLoadMoreEnabled() = true

    /** Reads the fragment's arguments; runs before the adapter is first read. */
    open fun parseArguments() {
    }

    override fun getLayoutId() = R.layout.base_fragment_recycler

    fun getCurrentPage() = pagingHelper.currentPage

    fun getPagingHelper() = pagingHelper

    override fun initViewData() {
        parseArguments()
        pagingHelper = PagingHelper(adapter, refresh_layout)
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = adapter
        refresh_layout.isEnabled = isRefreshEnabled()
        refresh_layout.setOnRefreshListener { loadPage(1) }
        if (isLoadMoreEnabled()) {
            recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (!recyclerView.canScrollVertically(1) && pagingHelper.hasMore && !pagingHelper.loading) {
                        loadPage(pagingHelper.currentPage + 1)
                    }
                }
            })
        }
        loadPage(1)
    }

    private fun loadPage(page: Int) {
        pagingHelper.currentPage = page
        pagingHelper.loading = true
        getPageListener()(page)
    }
}
