/*
 * Hosts the home screen's five-tab pager and the header around it. initData builds the sub-page
 * fragments in tab order and forwards their refresh callbacks to an externally bound
 * RefreshListener. initView then sets up the window, the ViewPager and the tab strip, so it needs
 * the fragments list already filled. Page selection records list statistics and toggles the
 * last-room card. While the charge flags are set, it also redirects tabs 2 and 3 and shows a
 * first-charge dialog. Config LiveData and EventBus events (registered in onCreate, unregistered
 * in onDestroy) drive the daily-draw image, page switches and last-room refreshes.
 */
package com.talbevia.live.activity.main.homepage

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment
import com.talbevia.live.activity.main.homepage.pages.MkfRoomFragment
import com.talbevia.live.activity.main.homepage.pages.NearbyFragment
import com.talbevia.live.activity.main.homepage.pages.NewestFragment
import com.talbevia.live.dialog.InviteFriendRoomDialog
import com.talbevia.live.event.EventCurrentFragment
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.quararen.moment.dynamic.DynamicPageVm
import com.quararen.moment.dynamic.MomentFragment
import com.quararen.moment.dynamic.QiliaoIndicator
import com.quararen.prouter.PRouter
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.quararen.ut.DimensUtils
import com.galmeto.base.BaseFragment
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.ConfigBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.ThemeConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.DarkModeManager
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import com.galmeto.base.widget.SignView
import kotlinx.android.synthetic.main.fragment_home.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import web.WebDialogFragment
import java.text.SimpleDateFormat
import java.util.Date

@NBSInstrumented
class HomeFragment : BaseFragment<HomeSubPageViewModel>(), View.OnClickListener,
    ViewPager.OnPageChangeListener {

    /**
     * 与宿主Activity共享的ViewModel
     */
    private val dynamicPageVm by lazy {
        activity?.let { ViewModelProviders.of(it).get(DynamicPageVm::class.java) }
    }

    /**
     * Reassigned with a new dialog each time one is shown; reading it before the first assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var firstChargeDialog: FirstChargeDialog

    private var inviteRunnable = InviteRunnable()

    /**
     * Assigned in initData; resumeHotHomePage and pauseHotHomePage require initData to have run
     * first.
     */
    lateinit var hotHomePageFragment: HotHomePageFragment

    /**
     * Kept as a field so InviteRunnable can ask the tab at index 4 for an invite room.
     */
    lateinit var makeFriendsFragment: MkfRoomFragment

    val theme = ThemeConfig()

    /**
     * The order must match the fragments list built in initData, because a title's index is used
     * directly as the pager index.
     */
    private var titles = arrayOf(
        "直播", "动态", "聊天", "才艺", "交友"
    )

    private var fragments = ArrayList<Fragment>()

    var refreshListener: RefreshListener? = null

    var tabPosition = 1

    /**
     * Filled by getTitleView as the navigator creates title views, so a view's list index equals
     * its tab index; updateTabColors relies on that.
     */
    var titleViews = ArrayList<ScaleTransitionPagerTitleView>()

    fun bindRefreshListener(refreshListener: RefreshListener) {
        this.refreshListener = refreshListener
    }

    /**
     * Called from the config observer only when the config enables the daily draw;
     * setOnClickListener replaces any earlier handler, so repeated config emissions don't stack
     * clicks.
     */
    fun refreshDailyDraw() {
        LogUtil.d("refresh_DAILY_DRAW")
        mainWebpView.loadRes(R.drawable.day_lucy)
        mainWebpView.setAutoPlay(true)
        mainWebpView.setOnClickListener {
            val transportModel = WebTransportModel()
            transportModel.url = WebUrlConfig.FLOWER_DRAW
            WebDialogFragment.getInstance()
                .apply { bindTransportModel(transportModel) }
                .show(childFragmentManager)
        }
        // Reports the statistic without handling its result; a failure is only printed.
        ReposityManager.getInstance().getReposity(UserReposity::class.java)
            .liveListStatistics(UserInfoManager.getUserId(), "2", "mrhl").subscribe({}, { it.printStackTrace() })
    }

    /**
     * Supplies the tab strip with one scaling title view per entry in titles. Tapping a title
     * moves the pager, and ViewPagerHelper.bind in initView keeps the strip following swipes.
     */
    private val commonNavigatorAdapter = object : CommonNavigatorAdapter() {

        override fun getCount(): Int = titles.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            return ScaleTransitionPagerTitleView(context).apply {
                text = titles[index]
                textSize = 22f
                // 14dp of horizontal padding converted to pixels for the device density.
                val padding = DimensUtils.dp2pxInt(14f)
                setPadding(padding, 0, padding, 0)

                setOnClickListener {
                    vpHomePages.currentItem = index
                }

                LogUtil.d("getTitleView indexv--> $index")
                titleViews.add(this)
                normalColor = resources.getColor(R.color.color_ccffffff)
                selectedColor = resources.getColor(R.color.white)
            }
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            return QiliaoIndicator(context)
        }
    }

    /**
     * Recolors the search icon and every title for the current dark-mode state; the title at the
     * pager's current index gets a "13" color and the rest get a "12" color.
     */
    fun updateTabColors() {
        // The synthetic view lookup gives null before the view is created or after it is
        // destroyed, so nothing is recolored then.
        if (ivSearch == null) {
            return
        }
        ivSearch.setImageResource(
            theme.getSearchIcon()
        )
        val currentItem = vpHomePages.currentItem
        titleViews.forEach {
            // Matches list position against the pager index; with currentItem 2, the third title
            // view added is highlighted.
            if (titleViews.indexOf(it) == currentItem) {
                if (DarkModeManager.isDarkMode) {
                    it.setTextColor(resources.getColor(R.color.color_13_text_night))
                } else {
                    it.setTextColor(resources.getColor(R.color.color_13_text))
                }
            } else {
                if (DarkModeManager.isDarkMode) {
                    it.setTextColor(resources.getColor(R.color.color_12_text_night))
                } else {
                    it.setTextColor(resources.getColor(R.color.color_12_text))
                }
            }
            //magic_indicator
            if (DarkModeManager.isDarkMode) {
                it?.normalColor = resources.getColor(R.color.color_12_text_night)
                it?.selectedColor = resources.getColor(R.color.color_13_text_night)
            } else {
                it?.normalColor = resources.getColor(R.color.color_12_text)
                it?.selectedColor = resources.getColor(R.color.color_13_text)

            }
        }
    }

    fun resumeHotHomePage() {
        hotHomePageFragment.resumeAdapters()
    }


    /**
     * Tab order is 0 hot, 1 moment, 2 newest, 3 nearby, 4 make friends; onPageSelected and
     * InviteRunnable depend on these indexes.
     */
    override fun initData(argments: Bundle?) {
        hotHomePageFragment = HotHomePageFragment()
        makeFriendsFragment = MkfRoomFragment()
        fragments.add(hotHomePageFragment)
        fragments.add(MomentFragment())
        fragments.add(NewestFragment())
        fragments.add(NearbyFragment())
        fragments.add(makeFriendsFragment)

        fragments.forEach {
            if (it is BaseHomeSubPage<*>) {
                it.setRefreshListener(object : BaseHomeSubPage.RefreshListener {
                    override fun onRefresh(isRefresh: Boolean) {
                        // A refresh reported before bindRefreshListener is called throws
                        // NullPointerException through the !!.
                        refreshListener!!.onRefresh(isRefresh)
                    }
                })
            }
        }

        signView.setOnCallback(object : SignView.CallBackSign {
            override fun openSignWeb() {
                this@HomeFragment.openSignWeb()
            }

            override fun signOver() {
                // Reloading the config after signing lets the config observer re-decide whether
                // the daily draw is shown.
                viewModel.loadCommonUserConfig()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the subscriptions outlive view
        // recreation.
        registEventBus(this)
    }

    override fun initView(rootView: View?) {
        //防沉迷
        lifecycle.addObserver(pre_add)
        // The user id is passed as a string to the view observing this fragment's lifecycle.
        pre_add.setUid(UserInfoManager.getUserId().toString())
        // On API 21 and later, content is laid out under a transparent status bar; older versions
        // fall back to the full-screen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // Keeping every page offscreen-alive means switching tabs does not recreate them; this
        // reads fragments, so initData must have filled it.
        vpHomePages.offscreenPageLimit = fragments.size
        vpHomePages.adapter = CommonPagerAdapter(fragments, supportFM)
        setupIndicator()
        ViewPagerHelper.bind(miHomeTabs, vpHomePages)
        // The page-change listener is attached only after this, so showing the first page does not
        // run onPageSelected.
        vpHomePages.currentItem = 0
        vpHomePages.addOnPageChangeListener(this)
    }

    override fun observeLiveData() {
        // Each emission stores fakeRoomId globally and either shows the daily draw or hides its
        // view.
        viewModel.configLiveModel().observe(this, Observer<ConfigBean> { bean ->
            EnvironmentConfig.fakeRoomId = bean.fakeRoomId;
            if (bean.isIsShowDailyDraw) {
                refreshDailyDraw()
            } else {
                mainWebpView.visibility = View.GONE
            }
        })
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onClick(v: View?) {
        if (v == ivSearch) {
            if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge) {
                firstChargeDialog = FirstChargeDialog()
                if (!firstChargeDialog.isAdded()) {
                    if (fragmentManager != null) {
                        firstChargeDialog.show(fragmentManager!!, "dialog")
                    }
                } else {
                    firstChargeDialog.show(fragmentManager!!)
                }
            } else {
                PRouter.openUrl(requireContext(), "/search/search")
            }

        } else if (v == ivFouce) {
            if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge) {
                firstChargeDialog = FirstChargeDialog()
                if (!firstChargeDialog.isAdded()) {
                    if (fragmentManager != null) {
                        firstChargeDialog.show(fragmentManager!!, "dialog")
                    }
                } else {
                    firstChargeDialog.show(fragmentManager!!)
                }
            } else {
                PRouter.openUrl(context!!, "/fouce/fouce")
            }

        }else if (v == ivMsg) {
            PRouter.openUrl(activity!!, "/message/conversation")

        }
    }

    override fun onDestroy() {
        unregisterEventBus(this)

        // signView is stopped in both onDestroyView and onDestroy; the null check covers the case
        // where the view is already gone.
        signView?.let {
            signView.stopTimer()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        signView?.stopTimer()
        super.onDestroyView()
    }

    /**
     * Uses EventBus's default posting thread, so events must be posted from the main thread
     * because they touch the ViewPager.
     */
    @Subscribe
    fun onEvent(event: EventCurrentFragment) {
        vpHomePages.currentItem = event.position
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onPageSelected(position: Int) {

        when (position) {
            0 -> {
                viewModel.recordListStatistics("rm", "1");
                // Tab 0 is where the last-room card is shown, so it is re-read each time that tab
                // is selected.
                updateLastLiverRoom()
            }
            1 -> {
                lastLiverRoom.visibility = View.GONE
            }
            2 -> {
                viewModel.recordListStatistics("zx", "1");

            }
            3 -> {
                viewModel.recordListStatistics("fj", "1");
                LogUtil.d("onPageSelected 11")

            }
            else -> {
            }
        }

        if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge) {
            if (position == 1) {
                if (tabPosition == 0) {
                    updateTabColors()
                } else {
                    updateTabColors()

                }
            }
            if (position == 2) {

                vpHomePages.currentItem = 1
                firstChargeDialog = FirstChargeDialog()
                firstChargeDialog.show(fragmentManager!!)
            }
            if (position == 3) {

                vpHomePages.currentItem = 4
                firstChargeDialog = FirstChargeDialog()
                firstChargeDialog.show(fragmentManager!!)
            }
        } else {
            if (position == 1 && tabPosition == 0) {
                updateTabColors()
            } else {
                updateTabColors()

            }
        }

    }


    fun updateLastLiverRoom() {
        // An empty string means no room is stored, and the card is hidden.
        val lastLiveRoom = SpUtil.get("lastliveRoome").getString("room", "")
        // The flag defaults to true, so a stored room with no saved flag is still shown.
        val isShow = SpUtil.get("lastliveRoome").getBoolean("isShow", true)
        LogUtil.d("lastLive " + lastLiveRoom)
        if (!TextUtils.isEmpty(lastLiveRoom) && isShow) {
            lastLiverRoom.visibility = View.VISIBLE
            // The stored JSON is parsed into a LiveModel and bound with the support fragment
            // manager, which the card uses for its own dialogs or pages.
            val lastLiverModel = JsonUtil.fromJson(lastLiveRoom, LiveModel::class.java)
            lastLiverRoom.bindData(lastLiverModel, supportFM)
        } else {
            lastLiverRoom.visibility = View.GONE

        }
    }

    override fun onResume() {
        super.onResume()
        // Re-read on each resume so a room entered from elsewhere appears when the user returns.
        updateLastLiverRoom()

        viewModel.loadCommonUserConfig()
        signView.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshLast(messageEvent: MessageEvent) {
        if (messageEvent.message.equals("START_REFRESH_LIVE")) {
            LogUtil.d("refresh_last")
            if (lastLiverRoom.isShown) {
                lastLiverRoom.refresh()
            }
        }
    }

    /**
     * Shows the invite dialog at most once per calendar day, and only while tab 4 is current and
     * the fragment is resumed. Dates are formatted as yyyy-MM-dd, so string inequality means a
     * different day.
     */
    inner class InviteRunnable : Runnable {

        override fun run() {

            if (vpHomePages.currentItem == 4
                && isResumed
            ) {
                val oldStr = SpUtil.get("invite").getString("openTime", "2019-11-28")
                val format = SimpleDateFormat("yyyy-MM-dd")
                val nowStr = format.format(Date())
                if (oldStr != nowStr) {
                    // The date is saved only when a room is returned, so a day with no room leaves
                    // later runs free to try again.
                    makeFriendsFragment.getInviteRoom()?.let {
                        SpUtil.get("invite").putString("openTime", nowStr)
                        InviteFriendRoomDialog().apply {
                            setLiveModel(it)
                        }.show(supportFM)
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Removes any pending invite run so the dialog is not shown while the fragment is paused.
        MainThreadHelper.cancel(inviteRunnable)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        ivSearch.setOnClickListener(this)
        ivFouce.setOnClickListener(this)
        ivMsg.setOnClickListener(this)

    }

    fun setupIndicator() {
        val commonNavigator =
            CommonNavigator(context)
        // Positions the selected title at 0.7 of the navigator's width when the strip scrolls.
        commonNavigator.scrollPivotX = 0.7f
        commonNavigator.adapter = commonNavigatorAdapter
        miHomeTabs.navigator = commonNavigator
    }


    /**
     * Reached from SignView's openSignWeb callback; it opens the sign-in page in a child web
     * dialog.
     */
    fun openSignWeb() {
        val transportModel = WebTransportModel()
        transportModel.url = WebUrlConfig.SIGN_IN
        WebDialogFragment
            .getInstance()
            .apply { bindTransportModel(transportModel) }
            .show(childFragmentManager)
    }

    /** Refreshes the page shown. */
    fun refresh() {
        (fragments[vpHomePages.currentItem] as? BaseHomeSubPage<*>)?.refresh()
    }

    fun pauseHotHomePage() {
        hotHomePageFragment.pauseAdapters()
    }

    fun checkPagerItem() {
        if (vpHomePages?.currentItem == 1) {
        } else {
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Implemented by the host and bound through bindRefreshListener; each sub-page's refresh state
     * is passed straight through.
     */
    interface RefreshListener {
        fun onRefresh(isRefresh: Boolean)
    }

}
