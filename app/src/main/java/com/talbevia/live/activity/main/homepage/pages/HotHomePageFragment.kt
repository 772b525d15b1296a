/*
 * Runs the hot tab of the home page. The main two-column room grid carries a scrolling header with
 * four shortcut tiles and four nested lists: a one-column top list, a three-column list, a
 * two-column list and a horizontal strip fed by newrecomLiveData. View-model LiveData streams fill
 * each adapter. Every item click records its group in enterType and then calls startEnterRoom, and
 * gotoRoom later builds ROOM_LIST for the viewer room from that group. An activity-scoped
 * FirstDialogViewModel can gate or re-click the two top lists. A delayed video-message popup is
 * scheduled from popUrlData and cancelled in onPause.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.HotAnchorAdapter
import com.talbevia.live.activity.main.homepage.adapter.NewrecomAdapter
import com.talbevia.live.dialog.VideoMsgDialog
import com.talbevia.live.widght.MaxRecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.FirstDialogViewModel
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.widget.LoadingDialog
import com.tencent.imsdk.TIMConversationType
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_home_sub_page.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import web.WebActivity

class HotHomePageFragment : BaseHomeSubPage<HomeSubPageViewModel>(), VideoMsgDialog.VideoMsgDialogListener {
    /**
     * Header lists. adapterTop and adapterTop1 can be gated by the first-charge check,
     * adapterBottom is never gated, and adapter backs the main grid and also owns the header view.
     */
    private lateinit var adapterTop: HotAnchorAdapter
    private lateinit var adapterTop1: HotAnchorAdapter
    private lateinit var adapterBottom: HotAnchorAdapter
    private lateinit var adapter: HotAnchorAdapter
    private lateinit var newrecomAdapter: BaseQuickAdapter<LiveModel, BaseViewHolder>
    /**
     * Kept so showRobotVideo can check whether this dialog is still added before showing its own
     * popup.
     */
    private var firstChargeDialog: FirstChargeDialog? = null
    /**
     * Sent as fromType to the viewer room; gotoRoom sets it to "rm" or "xx" based on enterType.
     */
    override var fromType: String = "rm"

    private var recyclerTop: MaxRecyclerView? = null
    private var recyclerTop1: MaxRecyclerView? = null
    private var recyclerBottom: MaxRecyclerView? = null
    private var recycler: MaxRecyclerView? = null
    private var newrecomLayout: ConstraintLayout? = null

    /**
     * Set only by the popUrlData observer and read by showRobotVideo and onActionClicked.
     */
    private var enterLiveModel: LiveModel? = null

    /**
     * Written by each item click just before startEnterRoom and read in gotoRoom. 0 means the four
     * room lists and 1 means the new-recommendation strip.
     */
    private var enterType: Int = 0
    /**
     * Assigns the lateinit adapter field, so this must run before initView touches adapter, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        adapter = HotAnchorAdapter()
        return adapter
    }


    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView(rootView: View?) {
        super.initView(rootView)

        initPageView()

        //显示loading
        LoadingDialog.getInstance().showLoadingDialog(activity, "");

        val layoutManager = GridLayoutManager(context, 2)
        recycler_view.layoutManager = layoutManager


        // Inflated with recycler_view as parent but not attached, so the header is added to the
        // grid below as a single adapter header and scrolls with it.
        val headerView = LayoutInflater.from(context).inflate(R.layout.layout_hot_page_header, recycler_view, false)
        val clAbourUnionHall = headerView.findViewById<View>(R.id.clAbourUnionHall)
        val clPlatformRanking = headerView.findViewById<View>(R.id.clPlatformRanking)
        val clIntegralMall = headerView.findViewById<View>(R.id.clIntegralMall)
        val clActive = headerView.findViewById<View>(R.id.clActive)
        newrecomLayout = headerView.findViewById<View>(R.id.newrecomlayout) as ConstraintLayout
        recyclerTop = headerView.findViewById<MaxRecyclerView>(R.id.recyclertop)
        recyclerTop1 = headerView.findViewById<MaxRecyclerView>(R.id.recyclertop1)
        val layoutManagerTop = GridLayoutManager(context, 1)
        recyclerTop?.layoutManager = layoutManagerTop
        recyclerTop?.addItemDecoration(hotReItemDecoration())

        adapterTop = HotAnchorAdapter()
        // restoreLiveType receives 0 for both top lists, 1 for the bottom list and 2 for the main
        // grid, so each adapter is given its own value; setLayoutMode picks 0 for the
        // single-column list and 1 for the three-column one.
        adapterTop.restoreLiveType(0)
        adapterTop.setLayoutMode(0)
        adapterTop.bindToRecyclerView(recyclerTop)
        val layoutManagerTop1 = GridLayoutManager(context, 3)
        recyclerTop1?.layoutManager = layoutManagerTop1
        recyclerTop1?.addItemDecoration(hotReItemDecoration())

        adapterTop1 = HotAnchorAdapter()
        adapterTop1.restoreLiveType(0)
        adapterTop1.setLayoutMode(1)
        adapterTop1.bindToRecyclerView(recyclerTop1)
        recyclerBottom = headerView.findViewById<MaxRecyclerView>(R.id.recyclerbottom)
        val layoutManagerBottom = GridLayoutManager(context, 2)
        recyclerBottom?.layoutManager = layoutManagerBottom
        recyclerBottom?.addItemDecoration(ReItemDecoration())

        adapterBottom = HotAnchorAdapter()
        adapterBottom.bindToRecyclerView(recyclerBottom)
        adapterBottom.restoreLiveType(1)
        //新秀推荐下
        recycler = headerView.findViewById<MaxRecyclerView>(R.id.recycler)
        recycler?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recycler?.addItemDecoration(NewRecomItemDecoration())

        newrecomAdapter = NewrecomAdapter()
        recycler?.setAdapter(newrecomAdapter)
        // The header is attached before binding, so it sits at adapter position 0 above the grid
        // items.
        adapter.addHeaderView(headerView)
        adapter.bindToRecyclerView(recycler_view)
        adapter.restoreLiveType(2)

        recycler_view.addItemDecoration(GridItemDecoration())
        clIntegralMall.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                // The tap is reported with "2" and a per-tile key before navigating; the !! throws
                // if no UserReposity is available, and a failed report is only printed.
                ReposityManager.getInstance().getReposity(UserReposity::class.java)?.liveListStatistics(UserInfoManager.getUserId(), "2", "jfsc")!!.subscribe({}, { it.printStackTrace() })
                val urlModel = WebTransportModel()
                urlModel.url = WebUrlConfig.WEB_MALL
                WebActivity.start(this@HotHomePageFragment.context, urlModel)
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        clAbourUnionHall.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                ReposityManager.getInstance().getReposity(UserReposity::class.java)?.liveListStatistics(UserInfoManager.getUserId(), "2", "ghdt")!!.subscribe({}, { it.printStackTrace() })
                // Users for whom isNormal() is true go to the guild application list; everyone
                // else opens the guild group chat, using GuildInfoManager.getGroupId() as the
                // peer.
                if (GuildInfoManager.isNormal()) {
                    val postCard = ARouter.getInstance().build("/guild/ApplyGuildList").withString("from", "home")
                    PRouter.navigation(this@HotHomePageFragment.context, postCard)
                } else {
                    val postCard = ARouter.getInstance().build("/message/group_chat").withSerializable("conv_type", TIMConversationType.Group).withString("conv_peer", GuildInfoManager.getGroupId())
                    PRouter.navigation(this@HotHomePageFragment.context, postCard)
                }
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        clActive.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                PRouter.open(this@HotHomePageFragment.context, "/main/ActiveActivity")
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        clPlatformRanking.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                ReposityManager.getInstance().getReposity(UserReposity::class.java)?.liveListStatistics(UserInfoManager.getUserId(), "2", "ptph")!!.subscribe({}, { it.printStackTrace() })


                PRouter.open(this@HotHomePageFragment.context, "/main/RankListActivity")
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The position is used directly on data. This matches the header-adjusted index
                // that BaseQuickAdapter passes to item listeners.
                val liveModel = this@HotHomePageFragment.adapter.data[position]
                enterType = 0
                viewModel!!.startEnterRoom(liveModel)
            }
        })

        adapterTop.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val liveModel = adapterTop.data[position]
                enterType = 0
                // The gate applies only while isXBCharge is true and isReCharge is false, and only
                // to positions 0 to 4. For example, a tap at position 3 opens FirstChargeDialog
                // and does not enter, while a tap at position 5 enters normally. The flags are
                // read on every click, so a later change to them takes effect without rebinding.
                if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge && position <= 4) {
                    firstChargeDialog = FirstChargeDialog()
                    // The !! throws if the fragment is no longer attached to a FragmentManager
                    // when the tap arrives.
                    firstChargeDialog!!.show(fragmentManager!!)
                    return
                }
                viewModel!!.startEnterRoom(liveModel)

            }
        })

        adapterTop1.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val liveModel = adapterTop1.data[position]
                enterType = 0
                if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge && position <= 4) {
                    firstChargeDialog = FirstChargeDialog()
                    firstChargeDialog!!.show(fragmentManager!!)
                    return
                }
                viewModel!!.startEnterRoom(liveModel)
            }
        })

        adapterBottom.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val liveModel = adapterBottom.data[position]
                enterType = 0
                viewModel!!.startEnterRoom(liveModel)
            }
        })

        newrecomAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, positon: Int) {
                val bean = newrecomAdapter.data[positon]
                // This is the only listener that sets 1, so gotoRoom uses only the strip's items
                // as the room list.
                enterType = 1
                viewModel!!.startEnterRoom(bean)
            }
        })

        // Only the four room-list adapters follow the fragment lifecycle; newrecomAdapter is not
        // registered.
        lifecycle.addObserver(adapterTop)
        lifecycle.addObserver(adapterTop1)
        lifecycle.addObserver(adapterBottom)
        lifecycle.addObserver(adapter)


        // The popup URL is fetched only when this cache flag is set; its result arrives in the
        // popUrlData observer.
        if (ConstantCacha.isVideoPopWindow) {
            viewModel.loadPopUrlData()
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun lazyLoad() {
        // Delegates to lazyFetcher with no saved state, so the lazy first load and any direct call
        // run the same steps.
        lazyFetcher(null)
    }

    private lateinit var fristChargeVM: FirstDialogViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.apply {
            // The activity's ViewModelProvider is used, so this instance is shared with anything
            // else that asks that activity for FirstDialogViewModel. If activity is null here, the
            // lateinit stays unset and observeLiveData throws.
            fristChargeVM = ViewModelProviders.of(this).get(FirstDialogViewModel::class.java)
        }

        // Paired with unregisterEventBus in onDestroy.
        registEventBus(this)
    }

    override fun lazyFetcher(savedInstanceState: Bundle?) {
        viewModel.loadShopSwitch()
        viewModel.loadHomeData()

        // The message is not "refresh", so if onEvent receives it, it does not start another
        // loadHomeData.
        EventBus.getDefault().post(MessageEvent("START_REFRESH_LIVE"))
    }

    /**
     * Covers only the three header adapters; the main grid adapter is left to its lifecycle
     * observer.
     */
    fun pauseAdapters() {
        adapterBottom.pause()
        adapterTop.pause()
        adapterTop1.pause()

    }

    fun resumeAdapters() {

        adapterBottom.resume()
        adapterTop.resume()
        adapterTop1.resume()

    }


    override fun observeLiveData() {
        super.observeLiveData()
        viewModel.shopSwitchLiveData().observe(this, Observer {

        })

        viewModel.topLiveData().observe(this, Observer {

            adapterTop.setNewData(it)
        })

        viewModel.topLiveData1().observe(this, Observer {

            adapterTop1.setNewData(it)
        })

        viewModel.bottomLiveData().observe(this, Observer {

            adapterBottom.setNewData(it)
        })

        viewModel.newrecomLiveData().observe(this, Observer {


            // A null value is ignored, so the strip keeps its current visibility and data.
            if (it == null) {
                return@Observer
            }

            // An empty list only hides the section; the adapter keeps its previous items.
            if (it.isEmpty()) {
                newrecomLayout?.visibility = View.GONE
            } else {
                newrecomLayout?.visibility = View.VISIBLE
                newrecomAdapter.setNewData(it)
            }


        })

        viewModel.popUrlData().observe(this, Observer {
            enterLiveModel = it

            val loginModel = UserInfoManager.getLoginModel()
            // The !! throws if no login model is cached. For isNewX users, the popup is posted to
            // run 3000 ms later on the main thread.
            if (loginModel!!.isNewX()) {
                MainThreadHelper.postDelayed(showRobotVideoTask, 3000)
            }

        })

        // Any non-null value triggers isRecharge(), and the value itself is not read.
        fristChargeVM.tryGotoTops.observe(this, Observer {
            if (it == null) {
                return@Observer
            }

            fristChargeVM.isRecharge()


        })
        // The first child of recyclerTop and the second of recyclerTop1 are clicked; a header list
        // with no such laid-out child, or no layout manager, skips its click.
        fristChargeVM.isRechargeLiveData.observe(this, Observer {

            // Rebinding first lets the items reflect the current recharge flags. The clicks then
            // go through the item listeners above, which re-check the ConstantCacha gate for
            // positions 0 and 1. notifyDataSetChanged only schedules a relayout, so the clicked
            // children are the views already on screen.
            adapterTop.notifyDataSetChanged()
            adapterTop1.notifyDataSetChanged()
            val layoutManager = recyclerTop?.layoutManager
            layoutManager?.getChildAt(0)?.performClick()

            val layoutManager1 = recyclerTop1?.layoutManager
            layoutManager1?.getChildAt(1)?.performClick()
        })
    }

    override fun onDestroy() {
        // Unregistering before super stops events from reaching the fragment while it is being
        // torn down.
        unregisterEventBus(this)
        super.onDestroy()

    }

    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {

        LogUtil.d("收到刷新消息1")
        // Only the exact message "refresh" reloads home data; the shop switch and the other
        // requests from lazyFetcher are not repeated.
        if (messageEvent.getMessage().equals("refresh")) {
            LogUtil.d("收到刷新消息2")
            viewModel!!.loadHomeData()
        }
    }

    override fun onActionClicked() {
        // enterLiveModel is whatever popUrlData last delivered. videoMsgDialog is lateinit and is
        // only assigned in showRobotVideo, which is also where this listener is registered.
        val postCard = ARouter.getInstance().build("/main/VideoMsgActivity")
                .withParcelable("liveModel", enterLiveModel)

        PRouter.navigation(context, postCard)
        videoMsgDialog.dismiss()
    }

    override fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {


        val roomList = ArrayList<LiveModel>()
        // For 0, the list runs top, top1, bottom, then the main grid. For example, 1, 3, 4 and 10
        // items give an 18-entry list with the top list first. Any other enterType leaves the list
        // empty and fromType unchanged.
        if (enterType == 0) {
            roomList.addAll(adapterTop.data)
            roomList.addAll(adapterTop1.data)
            roomList.addAll(adapterBottom.data)
            roomList.addAll(adapter.data)

            fromType = "rm"
        } else if (enterType == 1) {
            roomList.addAll(newrecomAdapter.data)
            fromType = "xx"
        }


        // The room being entered and its entry data come from the view model's wrap, while
        // ROOM_LIST and fromType come from the group chosen above.
        val postCard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                .withParcelable("liveModel", data.liveModel)
                .withParcelable("entenModel", data.entenModel)
                .withSerializable("fromType", fromType)
                .withSerializable("ROOM_LIST", roomList)

        PRouter.navigation(context, postCard, object : NavCallback() {
            override fun onArrival(postcard: Postcard?) {
            }
        })

    }

    private lateinit var videoMsgDialog: VideoMsgDialog
    /**
     * Held as one Runnable instance so that onPause can cancel exactly the callback the popUrlData
     * observer posted.
     */
    private val showRobotVideoTask = Runnable {
        showRobotVideo();
    }

    fun showRobotVideo() {
        // skip while the first-charge dialog is on screen
        if (firstChargeDialog != null && firstChargeDialog!!.isAdded) {
            return
        }
        // This requires popUrlData to have delivered a non-null model first. That is the only
        // place enterLiveModel is set.
        val avatar = enterLiveModel!!.getHost().getAvatar()
        videoMsgDialog = VideoMsgDialog.newInstance(avatar)
        videoMsgDialog.setListener(this)
        // The dialog is shown on supportFM, and a "visit" event is then reported for the current
        // user; the !! throws if no user info is cached, and a failed report is only printed.
        videoMsgDialog.show(supportFM)

        ReposityManager.getInstance().getReposity(LiveReposity::class.java)?.getMaidian(UserInfoManager.getUserInfo()!!.uid, "visit")?.subscribe(Consumer {

        }, Consumer {
            it.printStackTrace()
        })
    }

    override fun onPause() {
        super.onPause()
        // Cancels a popup still waiting on its 3000 ms delay, so it cannot appear after the page
        // is paused; the next popUrlData delivery can schedule it again.
        MainThreadHelper.cancel(showRobotVideoTask)
    }
}
