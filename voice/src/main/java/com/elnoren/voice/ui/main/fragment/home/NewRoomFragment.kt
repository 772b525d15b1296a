/*
 * Shows a pull-to-refresh list of chat rooms fetched by AppNetService.getNewRoomList, with
 * LoadHelper drawing empty, error or content states over the list. initView registers with
 * EventBus, wires the list and starts the first refresh when AppStatus.isAvailable(). Two event
 * handlers start the same refresh. Each load hands its page type to the callback, which either
 * replaces or appends adapter data and then stores the returned next page with setPage. The
 * EventBus registration in initView is paired with unregistration in onDestroyView.
 */
package com.elnoren.voice.ui.main.fragment.home

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.elnoren.chatting.bean.ChatListBean
import com.elnoren.common.bean.event.RefreshEvent
import com.elnoren.common.core.BaseFragment
import com.elnoren.common.net.Callback
import com.elnoren.common.util.AppStatus
import com.elnoren.common.util.LoadHelper
import com.elnoren.common.util.ToastUtils
import com.elnoren.common.view.xrecyclerview.XRecyclerView
import com.elnoren.voice.R
import com.elnoren.voice.bean.RoomRefreshBean
import com.elnoren.voice.net.AppNetService
import com.elnoren.voice.ui.main.adapter.RoomListAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewRoomFragment : BaseFragment(), XRecyclerView.LoadingListener {

    private lateinit var loadHelper: LoadHelper
    private lateinit var adapter: RoomListAdapter

    companion object {
        @JvmStatic fun newInstance(): NewRoomFragment {
            return NewRoomFragment()
        }
    }

    override fun initView(view: View) {
        // Pairing this with unregister in onDestroyView means a re-created view never registers
        // the same instance twice, which EventBus rejects with an exception.
        EventBus.getDefault().register(this)
        adapter = RoomListAdapter(activity!!)
        requireView().findViewById<XRecyclerView>(R.id.hot_rv)!!.layoutManager = LinearLayoutManager(getCurrentContext())
        requireView().findViewById<XRecyclerView>(R.id.hot_rv)!!.adapter = adapter
        requireView().findViewById<XRecyclerView>(R.id.hot_rv)!!.setLoadingListener(this)
        // Load-more is off from the start, so only pull-to-refresh starts loads from the list
        // gesture; noMore also switches it off.
        requireView().findViewById<XRecyclerView>(R.id.hot_rv)!!.setLoadingMoreEnabled(false)
        requireView().findViewById<XRecyclerView>(R.id.hot_rv)!!.setPullRefreshEnabled(true)
        loadHelper = LoadHelper()
        // LoadHelper is attached to the same list, so its empty, error and content states cover
        // this view.
        loadHelper.attach(requireView().findViewById<XRecyclerView>(R.id.hot_rv))

        if(AppStatus.isAvailable()) {
            onRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshData(bean: RefreshEvent) {
        if(AppStatus.isAvailable()) {
            onRefresh()
        }
    }

    /**
     * Only events whose type is 0 refresh this list; any other type value is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(bean: RoomRefreshBean) {
        if (AppStatus.isAvailable() && bean.type == 0) {
            onRefresh()
        }
    }

    private fun loadRoomList(pageType: Int) {
        AppNetService.getInstance(getCurrentContext()!!).getNewRoomList(object : Callback<ArrayList<ChatListBean>> {
            override fun isAlive(): Boolean {
                return isActive()
            }

            override fun onSuccess(nextPage: Int, bean: ArrayList<ChatListBean>, code: Int) {
                onRoomsLoaded(nextPage, bean, code)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // The retry listener always reloads with the refresh type, whichever pageType
                // failed, and it does not call setPage(1) the way onRefresh does.
                loadHelper.showError(code, View.OnClickListener { loadRoomList(getRefreshType()) })
                ToastUtils.show(getCurrentContext()!!, msg)
            }

            override fun noMore() {
                view?.findViewById<XRecyclerView>(R.id.hot_rv)?.setLoadingMoreEnabled(false)
            }

            private fun onRoomsLoaded(nextPage: Int, bean: ArrayList<ChatListBean>, code: Int) {
                // A result with zero rooms shows the empty state with a refresh-type retry, but
                // the empty list still reaches the adapter below.
                if (bean.size == 0) {
                    loadHelper.showEmpty(View.OnClickListener {
                        run {
                            loadRoomList(getRefreshType())
                        }
                    })
                } else {
                    loadHelper.setStatus(LoadHelper.STATUS_CONTENT)
                }

                // pageType is captured from loadRoomList's argument: refresh replaces the adapter
                // data and ends the pull animation, while load-more appends and ends the footer.
                when (pageType) {
                    getRefreshType() -> {
                        adapter.setData(bean)
                        // view is null once the fragment's view is gone, so each lookup goes
                        // through view?. and a late response skips the list calls.
                        if (view?.findViewById<XRecyclerView>(R.id.hot_rv) != null) {
                            view?.findViewById<XRecyclerView>(R.id.hot_rv)?.refreshComplete()
                        }
                    }
                    getLoadMoreType() -> {
                        adapter.addData(bean)
                        if (view?.findViewById<XRecyclerView>(R.id.hot_rv) != null) {
                            view?.findViewById<XRecyclerView>(R.id.hot_rv)?.loadMoreComplete()
                        }
                    }
                }

                // The next page from the response is kept for a later load; onRefresh resets it to
                // 1 before asking again.
                setPage(nextPage)
            }
        })
    }

    override fun onRefresh() {
        setPage(1)
        loadRoomList(getRefreshType())
    }

    override fun onLoadMore() {
        loadRoomList(getLoadMoreType())
    }


    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int = R.layout.chatting_fragment_hot
}
