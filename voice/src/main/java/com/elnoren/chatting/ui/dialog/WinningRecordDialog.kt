/*
 * Lists records fetched from NetService.eggRecord in a paged XRecyclerView with pull-to-refresh
 * and load-more. page holds the page to request: onRefresh resets it to 1, onLoadMore increments
 * it, and loadRecords fetches it. The result either replaces or appends the adapter data,
 * depending on the mode passed in. LoadHelper switches between the empty and content states based
 * on the reported total. Load-more is switched off once the fetched page equals last_page.
 */
package com.elnoren.chatting.ui.dialog

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.EggRecordBean
import com.elnoren.chatting.net.NetService
import com.elnoren.chatting.ui.adapter.EggRecordAdapter
import com.elnoren.chatting.ui.adapter.SpaceItemDecoration
import com.elnoren.common.net.Callback
import com.elnoren.common.util.DimenUtils
import com.elnoren.common.util.LoadHelper
import com.elnoren.common.util.ToastUtils
import com.elnoren.common.view.xrecyclerview.XRecyclerView
import me.shaohui.bottomdialog.BottomDialog

class WinningRecordDialog : BottomDialog(), XRecyclerView.LoadingListener{

    private lateinit var adapter: EggRecordAdapter
    // Load modes passed to loadRecords
    val refreshType = 0
    val loadMoreType = 1
    /**
     * Starts at 1, so the first request made from bindView asks for page 1.
     */
    private var page = 1
    private lateinit var loadHelper : LoadHelper
    private lateinit var rootView: View
    override fun getLayoutRes(): Int = R.layout.chatting_dialog_winning_list

    override fun bindView(view: View) {
        rootView = view
        view.findViewById<XRecyclerView>(R.id.record_rv)!!.layoutManager = LinearLayoutManager(context)
        view.findViewById<XRecyclerView>(R.id.record_rv)!!.addItemDecoration(SpaceItemDecoration(DimenUtils.dp2px(context!!, 10f)))
        adapter = EggRecordAdapter()
        view.findViewById<XRecyclerView>(R.id.record_rv)!!.adapter = adapter
        view.findViewById<XRecyclerView>(R.id.record_rv)!!.setLoadingListener(this)
        view.findViewById<XRecyclerView>(R.id.record_rv)!!.setLoadingMoreEnabled(true)
        view.findViewById<XRecyclerView>(R.id.record_rv)!!.setPullRefreshEnabled(true)
        // The dialog opens with a refresh-mode load, so the first page replaces any data.
        loadRecords(refreshType)
        // LoadHelper is attached to the list so that it can switch between the empty message and
        // the content.
        loadHelper = LoadHelper()
        loadHelper.attach(view.findViewById<XRecyclerView>(R.id.record_rv)!!)
    }


    private fun loadRecords(type: Int) {
        NetService.getInstance(context!!).eggRecord(page, object : Callback<EggRecordBean> {
            override fun onSuccess(code: Int, bean: EggRecordBean, count: Int) {
                // A total of 0 shows the empty message. Any other total shows the list, even when
                // the page's data is empty.
                if (bean.total == 0) {
                    loadHelper.showEmpty("暂无中奖纪录~", "快去砸蛋试试手气吧")
                } else {
                    loadHelper.setStatus(LoadHelper.STATUS_CONTENT)
                }
                // Refresh replaces the adapter data and load-more appends to it. Each then ends
                // its own indicator.
                if (type == refreshType) {
                    adapter.setData(bean.data)
                    rootView.findViewById<XRecyclerView>(R.id.record_rv)?.refreshComplete()
                } else if (type == loadMoreType) {
                    adapter.addData(bean.data)
                    rootView.findViewById<XRecyclerView>(R.id.record_rv)?.loadMoreComplete()
                }
                // For example, with last_page 3, loading page 3 disables load-more until onRefresh
                // turns it back on.
                if (page == bean.last_page) {
                    rootView.findViewById<XRecyclerView>(R.id.record_rv)!!.setLoadingMoreEnabled(false)
                }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // The indicator ends and a failed load-more asks for the same page next time.
                if (type == loadMoreType) --page
                rootView.findViewById<XRecyclerView>(R.id.record_rv)?.refreshComplete()
                rootView.findViewById<XRecyclerView>(R.id.record_rv)?.loadMoreComplete()
                // The message from the failed request is shown to the user as a toast.
                ToastUtils.show(rootView.context, msg)
            }

            override fun isAlive(): Boolean = true
        })
    }


    override fun onRefresh() {
        // Refresh restarts from page 1 and turns load-more back on, since reaching the last page
        // may have disabled it.
        page = 1
        rootView.findViewById<XRecyclerView>(R.id.record_rv)!!.setLoadingMoreEnabled(true)
        loadRecords(refreshType)
    }

    override fun onLoadMore() {
        // The page is incremented before the request, and onError decrements it again if that
        // load-more fails.
        ++page
        loadRecords(loadMoreType)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
