/*
 * Shows a two-column grid of radio rooms from getRadioRoomList, under a header holding a banner
 * carousel that getBanner loads separately. initView inflates and sizes the header and routes
 * banner clicks. It then attaches the header and adapter to the list, starts the first refresh
 * when AppStatus.isAvailable() and always requests banners, and finally wires the rank and search
 * buttons. Room loads follow a page-type flow: refresh replaces adapter data, load-more appends,
 * and the returned next page is stored with setPage. There is no EventBus subscription and no
 * load-state overlay here, so errors appear only as toasts.
 */
package com.elnoren.voice.ui.main.fragment.home

import android.support.v7.widget.GridLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import com.alibaba.android.arouter.launcher.ARouter
import com.elnoren.chatting.ChattingManager
import com.elnoren.common.bean.BannerBean
import com.elnoren.common.core.BaseFragment
import com.elnoren.common.net.Callback
import com.elnoren.common.util.AppStatus
import com.elnoren.common.util.DimenUtils
import com.elnoren.common.util.ScreenUtils
import com.elnoren.common.util.ToastUtils
import com.elnoren.common.view.banner.Banner
import com.elnoren.common.view.banner.listener.BannerClickListener
import com.elnoren.common.view.xrecyclerview.XRecyclerView
import com.elnoren.common.web.WebActivity
import com.elnoren.voice.R
import com.elnoren.voice.bean.RadioRoomBean
import com.elnoren.voice.net.AppNetService
import com.elnoren.voice.ui.RankActivity
import com.elnoren.voice.ui.search.SearchActivity

class RadioStationFragment : BaseFragment(), XRecyclerView.LoadingListener {

    private lateinit var headView: View
    private lateinit var adapter: RadioStationAdapter

    companion object {
        fun newInstance(): RadioStationFragment {
            return RadioStationFragment()
        }
    }

    override fun initView(view: View) {
        // The header is inflated with no parent, so it gets no layout params from XML; the next
        // line gives it full width and content height.
        headView = LayoutInflater.from(getContext()!!).inflate(R.layout.item_radio_list_head, null)
        headView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        // The banner is the screen width less 30dp wide and a third of the screen width tall, and
        // it is centred horizontally. On a 1080-pixel-wide screen it is 360 pixels tall.
        val width = ScreenUtils.getScreenWidth(getContext()!!) - DimenUtils.dp2px(getContext()!!,30f)
        val height = ScreenUtils.getScreenWidth(getContext()!!) / 3
        val params = FrameLayout.LayoutParams(width, height)
        params.gravity = Gravity.CENTER_HORIZONTAL
        headView.findViewById<Banner>(R.id.banner)!!.layoutParams = params
        headView.findViewById<Banner>(R.id.banner)!!.setOnBannerClickListener(object : BannerClickListener {
            override fun onBannerClick(bean: BannerBean) {
                //以xxh开头的url走路由跳转，ml_room开头 直接进入房间，其余打开网页
                if (bean.url.startsWith("xxh")) {
                    ARouter.getInstance().build(bean.url).navigation()
                } else if(bean.url.startsWith("ml_room")){
                    // "ml_room" has seven characters, so substring(7, …) drops the prefix and
                    // takes the room id up to the first "?". For "ml_room42?x=1", "?" is at index
                    // 9 and the id is "42". Requiring an index above 7 skips a URL whose "?" comes
                    // right after the prefix (an empty id) or that has no "?" at all (-1). Such
                    // clicks do nothing.
                    if(bean.url.indexOf("?")>7){
                        ChattingManager.enterRoom(getContext()!!, bean.url.substring(7, bean.url.indexOf("?")), object : ChattingManager.ChatCommandCallback {
                            // Entering the room needs no extra step on success; only a failure is
                            // reported, as a toast.
                            override fun onSuccess() {

                            }

                            override fun onFailure(msg: String) {
                                ToastUtils.show(getContext()!!, msg)
                            }
                        })
                    }
                }else {
                    WebActivity.start(getContext()!!, bean.url, bean.title)
                }
            }

        })
        adapter = RadioStationAdapter(activity!!)
        // The grid has two columns, and the header added below sits above the room cells.
        requireView().findViewById<XRecyclerView>(R.id.hot_rv)!!.layoutManager = GridLayoutManager(getCurrentContext(),2)
        requireView().findViewById<XRecyclerView>(R.id.hot_rv)!!.adapter = adapter
        requireView().findViewById<XRecyclerView>(R.id.hot_rv)!!.addHeaderView(headView)
        requireView().findViewById<XRecyclerView>(R.id.hot_rv)!!.setLoadingListener(this)
        requireView().findViewById<XRecyclerView>(R.id.hot_rv)!!.setLoadingMoreEnabled(false)
        requireView().findViewById<XRecyclerView>(R.id.hot_rv)!!.setPullRefreshEnabled(true)
        if(AppStatus.isAvailable()) {
            onRefresh()
        }
        // Banners are requested even when AppStatus.isAvailable() is false, unlike the room list
        // above.
        loadBanner()

        requireView().findViewById<ImageButton>(R.id.create_chat_btn)!!.setOnClickListener {
            RankActivity.start(getContext(),1)
        }
        requireView().findViewById<ImageButton>(R.id.search_btn)!!.setOnClickListener {
            SearchActivity.start(getContext(),true)
        }
    }

    private fun loadRadioRooms(pageType: Int) {
        AppNetService.getInstance(getCurrentContext()!!).getRadioRoomList(object : Callback<ArrayList<RadioRoomBean>> {
            override fun isAlive(): Boolean {
                return isActive()
            }

            override fun onSuccess(nextPage: Int, bean: ArrayList<RadioRoomBean>, code: Int) {
                onRoomsLoaded(nextPage, bean, code)
            }

            // Failures end the refresh and show a toast; unlike the room list in the other
            // fragment, no error or retry view is shown.
            override fun onError(msg: String, throwable: Throwable, code: Int) {
                view?.findViewById<XRecyclerView>(R.id.hot_rv)?.refreshComplete()
                ToastUtils.show(getCurrentContext()!!, msg)
            }

            override fun noMore() {
                view?.findViewById<XRecyclerView>(R.id.hot_rv)?.setLoadingMoreEnabled(false)
            }

            private fun onRoomsLoaded(nextPage: Int, bean: ArrayList<RadioRoomBean>, code: Int) {

                // There is no empty-state handling here: an empty result is passed to the adapter
                // like any other.
                when (pageType) {
                    getRefreshType() -> {
                        adapter.setData(bean)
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

                setPage(nextPage)
            }
        })
    }

    override fun onRefresh() {
        setPage(1)
        loadRadioRooms(getRefreshType())
    }

    override fun onLoadMore() {
        loadRadioRooms(getLoadMoreType())
    }

    private fun loadBanner() {
        // The banner category comes from the banner_type string resource, so it can vary by
        // resource configuration.
        AppNetService.getInstance(getCurrentContext()!!).getBanner(this.getString(R.string.banner_type), object : Callback<List<BannerBean>> {
            override fun isAlive(): Boolean {
                return isActive()
            }

            override fun onSuccess(nextPage: Int, bean: List<BannerBean>, code: Int) {
                onBannersLoaded(nextPage, bean, code)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.show(getCurrentContext()!!, msg)
            }

            private fun onBannersLoaded(nextPage: Int, bean: List<BannerBean>, code: Int) {
                // An empty banner list leaves the carousel as it was, so it is neither cleared nor
                // started.
                if (bean.isNotEmpty()) {
                    // setData returns the banner, so start() runs on the same view right after its
                    // data is set.
                    headView.findViewById<Banner>(R.id.banner)!!.setData(bean).start()
                }
            }
        })
    }

    /**
     * Only the base teardown runs, because this fragment never registers with EventBus.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_radio
}
