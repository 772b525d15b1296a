/*
 * Runs the app's main tab screen: a ViewPager of five fragments under a hand-built bottom tab bar,
 * with the tab icons, label colours and a spin animation kept in step with the selected page. On
 * creation it starts many view-model loads, and observeLiveData turns their results into an update
 * flow, a sign-in dialog, an activity dialog or navigation into a live room. HomeFragment's
 * refresh listener sets the shared homeRefreshing flag, and a click on the home tab reads that
 * flag to decide whether to refresh and spin. EventBus is registered in setViewData and
 * unregistered in onDestroy; its messages stop the spin or reload guild info. Guild info is also
 * reloaded on resume and when the guild tab is selected.
 */
package com.talbevia.live.activity.main

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.annotation.RequiresApi
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import cn.jpush.android.api.JPushInterface

import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.HomeFragment
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import com.talbevia.live.dialog.ActiveDialog
import com.talbevia.live.dialog.AnchorProposeDialog
import com.talbevia.live.dialog.SignDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.game.GameImManager
import com.quararen.logger.LogUtil
import com.quararen.moment.dynamic.DynamicPageVm
import com.quararen.moment.dynamic.MomentFragment
import com.quararen.moment.dynamic.page.MomentVideoFragment
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.BaseApplication
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.constants.UserType
import com.galmeto.base.dialog.WebViewDailog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.ThemeConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.BasePermissionHelper
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.RoomStartCheckHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.DarkModeManager
import com.galmeto.base.utils.RandomMemu
import com.galmeto.base.utils.Utility
import com.galmeto.bzupdate.UpdateHelper
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.im.IMManager
import com.galmeto.im.UserStatusListener
import com.galmeto.im.UserinfoProvider
import com.galmeto.module.chat.UnreadMsgHelper
import com.galmeto.module.chat.conv.ConversationListFragment
import com.galmeto.module.entrance.RootFragment
import com.galmeto.moudule.user.MeFragment

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.Random

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import qiu.niorgai.StatusBarCompat

import skin.support.SkinCompatManager

import web.WebDialogFragment

/**
 * Registered with ARouter under this path so other screens can open it by route. A back press
 * never finishes the activity.
 */
@Route(path = "/main/main")
class MainActivity : BaseActivity<MainViewModel>(), BaseDialogFragment.BaseDialogListener {

    /**
     * Supplies the tab icon resources for the themed tab bar: liveIcon, liveRefreshIcon and
     * meIconUnselect.
     */
    val themeConfig = ThemeConfig()

    /**
     * Assigned once in initView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pageAdapter: CommonPagerAdapter

    /**
     * The tracing calls wrap super.onCreate, so the traced span covers the base class's creation
     * work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)

        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Forces the night skin and stores dark mode as the saved choice on each creation. It then
     * fires the view-model loads, whose results arrive through the observers set up in
     * observeLiveData.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        SkinCompatManager.getInstance().loadSkin("night", 1)
        DarkModeManager.saveDarkMode(DarkModeManager.DARK_MODE)
        findViewById<ImageView>(R.id.ivFootBack).setBackgroundResource(R.color.main_foot_back)
        viewModel.loadUserInfo()
        viewModel.loadActive()
        viewModel.loadBaseConfig()
        viewModel.checkUpdate()
        viewModel.loadSignList()
        viewModel.loadMiddleButtonConfig()
        viewModel.isRecharge()
        viewModel.loadAppConfig()
        // Needed for stopRotaon and refreshGuild to receive MessageEvent posts; onDestroy undoes
        // it.
        EventBus.getDefault().register(this)
        RoomStartCheckHelper(this).check()


        // Resets the "isShow" flag to true in several preference stores each time this screen is
        // created, so whatever reads those flags sees them switched on again.
        SpUtil.get("lastliveRoome").putBoolean("isShow", true)
        SpUtil.get("fortifiedDialog").putBoolean("isShow", true)
        SpUtil.get("flowerNoticeDialog").putBoolean("isShow", true)
        SpUtil.get("sendMsgFloat").putBoolean("isShow", true)
        SpUtil.get(SPConstant.User.spName).putBoolean("yiyuanbixin", true)


        // The !! throws NullPointerException when there is no login model. Only a non-empty value
        // changes the flag: "1" turns the gift shell on, any other non-empty value turns it off,
        // and an empty value leaves the earlier setting in place.
        if (!TextUtils.isEmpty(UserInfoManager.getLoginModel()!!.room_show_newshell)){
            EnvironmentConfig.isUseGiftShell = UserInfoManager.getLoginModel()!!.room_show_newshell.equals("1")
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Each observer is bound to this activity's lifecycle, so callbacks stop once it is destroyed.
     */
    override fun observeLiveData() {

        viewModel.updateLiveData().observe(this, Observer { upDataModel: UpDataModel? ->
            if (upDataModel != null) {
                // The FileProvider authority is the package name plus ".fileProvider"; for a
                // package "a.b" it is "a.b.fileProvider". The second startUpdate argument is
                // passed as false.
                val updateHelper = UpdateHelper(
                    this@MainActivity,
                    packageName + ".fileProvider"
                )
                updateHelper.startUpdate(upDataModel, false)
            }
        });

        viewModel.noticeLiveData().observe(this, Observer { })
        viewModel.isRechargeLiveData().observe(this, Observer { })

        // A null sign list shows nothing; a non-null one opens SignDialog on the support fragment
        // manager.
        viewModel.signListLiveData().observe(this, Observer {
            if (it != null) {
                SignDialog.newInstance(it).show(supportFM)
            }
        })

        // The room screen receives an empty ROOM_LIST. ArrayList implements Serializable, so the
        // list goes in as the Serializable extra.
        viewModel.enterRoomLiveData().observe(this, Observer {
            // A null value is ignored. Otherwise both parcelables from the value are forwarded to
            // the viewer room screen through PRouter.
            it?.let {
                val list = arrayListOf<LiveModel>()
                PRouter.navigation(
                    this,
                    ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                        .withParcelable("liveModel", it.liveModel)
                        .withParcelable("entenModel", it.entenModel)
                        .withSerializable("ROOM_LIST", list)
                )
            }
        })

        // Shows ActiveDialog only for a non-null value.
        viewModel.activeLiveData().observe(this, Observer {
            it?.let {
                ActiveDialog.newInstance(it).show(supportFM)
            }
        })

        viewModel.popupLiveData().observe(this, Observer { })

        viewModel.countLiveData().observe(this, Observer {
        })

        viewModel.middleButtonConfigLiveData().observe(this, Observer {
            if (it != null && it.image != null && !it.image.isEmpty()) {
                it.image.endsWith("webp")
            }
        })

        viewModel.configLiveData().observe(this, Observer { })
    }

    /**
     * moveTaskToBack(true) sends the whole task to the background even when this is the root
     * activity, so the activity and its fragments stay alive instead of being finished.
     */
    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    /**
     * Installs the IM status listener and user-info provider before init. The provider reads
     * UserInfoManager on every call, so IM always sees the current user. A missing value falls
     * back to an empty string, or to level 1.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        IMManager.setUserStatusListener(object : UserStatusListener {
            override fun onForceOffline() {
            }
        })

        IMManager.setUserinfoProvider(object : UserinfoProvider {
            override fun getUid(): String {
                // The template turns the id into a string, for example 1234 into "1234".
                return "${UserInfoManager.getUserId()}"
            }

            override fun getNickname(): String {
                return UserInfoManager.getUserInfo()?.nickname ?: ""
            }

            override fun getAvatar(): String {
                return UserInfoManager.getUserInfo()?.avatar ?: ""
            }

            override fun getLevel(): Int {
                return UserInfoManager.getUserInfo()?.level ?: 1
            }

            override fun getSig(): String {
                return UserInfoManager.getLoginModel()?.sig ?: ""
            }

            override fun getStaticUrl(): String {
                return EnvironmentConfig.STATIC
            }

        })

        // The application context is passed so the IM manager's context outlives this activity.
        IMManager.getInstance().init(applicationContext)
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        GameImManager.instance.init()

        viewModel.preloadData()
        window.setBackgroundDrawable(null)
        GameImManager.instance.init()
        // Registers the push alias as the user's uid, with a random int as the sequence number.
        // The !! throws when there is no login model.
        JPushInterface.setAlias(this, Random().nextInt(), "" + UserInfoManager.getLoginModel()!!.uid)

        // The map values are the labels shown for each permission; onGranted does nothing beyond
        // the base handling.
        permissionHelper.checkPermissions(
            mapOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE to "文件读写权限",
                Manifest.permission.READ_PHONE_STATE to "读取手机状态"
            ),
            object : BasePermissionHelper.PermissionListener() {
                override fun onGranted() {
                    super.onGranted()
                }
            })

        tvHome.text = "直播"
        tvMe.text = RandomMemu.getMy()

        val homeFragment = HomeFragment()
        momentVideoFragment = MomentVideoFragment()
        roomFragment = RootFragment()
        momentFragment = MomentFragment()
        // Acts only while the home page (index 0) is showing, and ignores a report equal to the
        // current homeRefreshing state. For example, true followed by true changes nothing the
        // second time. On true it swaps in the refresh icon and label and pauses the hot page. On
        // false it restores them, cancels any spin and resumes the page.
        homeFragment.bindRefreshListener(object : HomeFragment.RefreshListener {
            override fun onRefresh(isRefresh: Boolean) {
                if (mainPager.currentItem != 0) return
                if (homeRefreshing == isRefresh) return
                homeRefreshing = isRefresh
                if (isRefresh) {
                    if (ThemeConfig.isTabTheme) {
                        ivHome.loadRes(themeConfig.liveRefreshIcon)
                        ivHome.setAutoPlay(true)
                    }
                    //设置刷新
                    tvHome.text = "刷新"
                    homeFragment.pauseHotHomePage()
                } else {
                    if (ThemeConfig.isTabTheme) {
                        ivHome.loadRes(themeConfig.liveIcon)
                        ivHome.setAutoPlay(true)
                    }
                    tvHome.text = "直播"
                    refreshAnimator?.cancel()
                    homeFragment.resumeHotHomePage()
                }
            }
        })

        // The insertion order fixes the page indices: 0 is home, 1 is me, 2 is moment video, 3
        // is conversations and 4 is the guild page. The tab clicks, updateTabIcons, onPageSelected
        // and the HomeFragment casts on fragments[0] all depend on this order.
        fragments.add(homeFragment)
        fragments.add(MeFragment())
        fragments.add(momentVideoFragment)
        fragments.add(ConversationListFragment())
        fragments.add(roomFragment)
        // A limit equal to the page count (5) keeps every page alive, so switching tabs never
        // recreates a fragment. The isAdded checks on momentVideoFragment rely on this.
        mainPager.setOffscreenPageLimit(fragments.size)
        pageAdapter = CommonPagerAdapter(fragments, supportFM)
        mainPager.setAdapter(pageAdapter)
        mainPager.setCurrentItem(0)
        setStatusBarLightMode()


        // Loads the themed icons, then updateTabIcons(0) applies the selected-home styling so the
        // bar matches the pager's first page.
        ivHome.loadRes(themeConfig.liveIcon)
        ivMe.loadRes(themeConfig.meIconUnselect)
        ivMe.setAutoPlay(true)
        updateTabIcons(0)

        // 添加页面切换监听
        mainPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Every selection restyles the tab bar and tells dynamicPageVm whether home is showing
            // and which page is current. Selecting home also sends a statistics call, and any
            // error from it is only printed. Page 2 starts video playback; any other page pauses
            // it. Both video calls are skipped while the fragment is not yet added.
            override fun onPageSelected(position: Int) {
                updateTabIcons(position)
                if (position == 0) {
                    ReposityManager.getInstance().getReposity(UserReposity::class.java)
                        .liveListStatistics(UserInfoManager.getUserId(), "4", "moment").subscribe({}, { it.printStackTrace() })
                }

                dynamicPageVm.setHomeSelected(position == 0)
                dynamicPageVm.setCurrentPage(position)

                if (position == 2) {
                    if (momentVideoFragment.isAdded)
                        momentVideoFragment.onSelectsStartPlay();
                } else {
                    if (momentVideoFragment.isAdded) {
                        momentVideoFragment.pausePlayer()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })



        // The click always moves to home. A refresh happens only when the listener has flagged
        // homeRefreshing: sub-pages are marked stale and HomeFragment.refresh runs through the
        // fragments[0] cast.
        llHome.setOnClickListener {
            mainPager.setCurrentItem(0)
            setStatusBarLightMode()
            playScaleAnimation(llHome)
            if (homeRefreshing) {
                BaseHomeSubPage.setNeedRefresh(true)
                (fragments[0] as HomeFragment).refresh()
                if (ThemeConfig.isTabTheme) {
                    LogUtil.d("旋转开始")
                    // Each click while refreshing builds a new animator and replaces the earlier
                    // reference. The listener resets rotation to 0 on both end and cancel, so the
                    // icon never stays tilted.
                    refreshAnimator = ObjectAnimator.ofFloat(ivHome, "rotation", 0f, 359f)

                    refreshAnimator?.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            ivHome.rotation = 0f
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            ivHome.rotation = 0f
                        }
                    })
                    refreshAnimator?.duration = 500
                    refreshAnimator?.interpolator = LinearInterpolator()
                    // A repeatCount of 6 gives 7 passes in all, so a spin that is not cancelled
                    // lasts 7 × 500 = 3500 ms.
                    refreshAnimator?.repeatCount = 6
                    refreshAnimator?.repeatMode = ObjectAnimator.RESTART
                    refreshAnimator?.start()
                }

            }

        }
        // Each of the other tabs moves to its page index (3 messages, 1 me, 2 moment, 4 guild) and
        // cancels any running home spin.
        llMessage.setOnClickListener {
            setStatusBarLightMode()
            mainPager.setCurrentItem(3)
            playScaleAnimation(llMessage)
            refreshAnimator?.cancel()
        }

        llMe.setOnClickListener {
            setStatusBarLightMode()
            mainPager.setCurrentItem(1)
            playScaleAnimation(llMe)
            refreshAnimator?.cancel()
        }
        llMoment.setOnClickListener {
            setStatusBarLightMode()
            mainPager.setCurrentItem(2)
            playScaleAnimation(llMoment)
            refreshAnimator?.cancel()
        }

        llUnino.setOnClickListener {
            setStatusBarLightMode()
            mainPager.setCurrentItem(4)
            playScaleAnimation(llUnino)
            refreshAnimator?.cancel()
        }

        // The safe call means a missing login model simply skips the lucky-draw web dialog.
        if (UserInfoManager.getLoginModel()?.isIsluckydraw == true) {
            val fragment = WebViewDailog()
            val config = Bundle()
            config.putString("fragmentData", WebUrlConfig.LUCKY_TOAST)
            fragment.arguments = config
            fragment.show(supportFM, "WebViewDailog")
        }


        // Clears the stored room string in the same preference store whose "isShow" flag
        // setViewData set.
        SpUtil.get("lastliveRoome").putString("room", "")
    }

    /**
     * Assigned in initView. refreshGuildInfo switches it between its normal and guild views.
     */
    lateinit var roomFragment: RootFragment


    /**
     * Does nothing when no user info is loaded. Otherwise it passes the user id, nickname and
     * avatar, a device string made of phone brand plus build version, and a string with the app id
     * and channel.
     */
    private fun initCustomerService() {
        if (UserInfoManager.getUserInfo() != null) {
            CustomerserviceManager.getInstance().init(
                AppCache.getApplication(),
                UserInfoManager.getUserId().toString(),
                UserInfoManager.getUserInfo()?.nickname,
                UserInfoManager.getUserInfo()?.avatar,
                "",
                "官方客服",
                Utility.getPhoneBrand() + Utility.getBuildVersion(),
                "平台 " + BaseApplication.appId + "渠道 " + BaseApplication.chanic
            )
        }
    }

    /**
     * Opens the flower-draw web page in a dialog and records a statistics call before showing it.
     * When the dialog is dismissed, AnchorProposeDialog follows unless the login model reports
     * isNewAnchorTJ(); the !! there throws if the login model is gone.
     */
    private fun showFlowerDrawDialog() {
        val config = WebTransportModel()
        config.url = WebUrlConfig.FLOWER_DRAW
        val fragment = WebDialogFragment.getInstance()
        fragment.bindTransportModel(config)
        fragment.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDismiss(dialog: DialogFragment, any: Any) {
                if (UserInfoManager.getLoginModel()!!.isNewAnchorTJ()) {
                    return;
                }

                AnchorProposeDialog.newInstance().show(supportFM)
            }
        })
        ReposityManager.getInstance().getReposity(UserReposity::class.java)
            .liveListStatistics(UserInfoManager.getUserId(), "2", "mrhl").subscribe({}, { it.printStackTrace() })
        fragment.show(supportFM)
    }

    /**
     * Written only by HomeFragment's refresh listener. The home-tab click reads it to decide
     * whether to refresh and spin, and updateTabIcons reads it to choose the refresh icon
     * variants.
     */
    var homeRefreshing = false
    override fun onDestroy() {
        // Unregisters before super.onDestroy, so no EventBus event reaches the subscribers while
        // the activity is being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        GameImManager.instance.release()
        LogUtil.d("生命周期 onDestroy")
    }

    fun setStatusBarLightMode() {
        // Despite its name, this makes the status bar translucent through StatusBarCompat; every
        // tab click calls it.
        StatusBarCompat.translucentStatusBar(this, true)
    }

    fun setLightStatusBar() {
        val decorView = window.decorView
        // The flag is ORed in, so system UI flags that are already set are kept.
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Scales the view from 80% back to full size on both axes together over 500 ms, giving each
     * tapped tab a short pop.
     */
    private fun playScaleAnimation(view: View) {
        val scaleY: ObjectAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f)
        val scaleX: ObjectAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.play(scaleX).with(scaleY)
        animatorSet.duration = 500
        animatorSet.start()
    }

    // 根据选中位置切换底部tab的图标和文字颜色
    private fun updateTabIcons(position: Int) {
        when (position) {
            0 -> {
                if (homeRefreshing) {
                    ivHome.setImageResource(R.drawable.botmenu_btn_refresh_s)
                } else {
                    ivHome.setImageResource(R.drawable.icon_home)
                }

                ivMoment.setImageResource(R.drawable.ic_video_s)
                ivMessage.setImageResource(R.drawable.icon_message_s)
                ivMe.setImageResource(R.drawable.icon_me_s)
                ivUnino.setImageResource(R.drawable.icon_guid_s)

                tvHome.setTextColor(getResources().getColor(R.color.color_E5BD66))
                tvMe.setTextColor(getResources().getColor(R.color.white))
                tvMoment.setTextColor(getResources().getColor(R.color.white))
                tvUnino.setTextColor(getResources().getColor(R.color.white))
                tvMessage.setTextColor(getResources().getColor(R.color.white))
            }

            1 -> {
                if (homeRefreshing) {
                    ivHome.setImageResource(R.drawable.botmenu_btn_refresh_n)
                } else {
                    ivHome.setImageResource(R.drawable.icon_home_s)
                }

                ivMoment.setImageResource(R.drawable.ic_video_s)
                ivMessage.setImageResource(R.drawable.icon_message_s)
                ivUnino.setImageResource(R.drawable.icon_guid_s)
                ivMe.setImageResource(R.drawable.icon_me)

                tvMoment.setTextColor(getResources().getColor(R.color.white))
                tvHome.setTextColor(getResources().getColor(R.color.white))
                tvMe.setTextColor(getResources().getColor(R.color.color_E5BD66))
                tvUnino.setTextColor(getResources().getColor(R.color.white))
                tvMessage.setTextColor(getResources().getColor(R.color.white))
            }

            2 -> {
                if (homeRefreshing) {
                    ivHome.setImageResource(R.drawable.botmenu_btn_refresh_n)
                } else {
                    ivHome.setImageResource(R.drawable.icon_home_s)
                }

                ivMoment.setImageResource(R.drawable.ic_video)
                ivMessage.setImageResource(R.drawable.icon_message_s)
                ivMe.setImageResource(R.drawable.icon_me_s)
                ivUnino.setImageResource(R.drawable.icon_guid_s)

                tvHome.setTextColor(getResources().getColor(R.color.white))
                tvMe.setTextColor(getResources().getColor(R.color.white))
                tvMessage.setTextColor(getResources().getColor(R.color.white))
                tvUnino.setTextColor(getResources().getColor(R.color.white))
                tvMoment.setTextColor(getResources().getColor(R.color.color_E5BD66))
            }

            3 -> {
                if (homeRefreshing) {
                    ivHome.setImageResource(R.drawable.botmenu_btn_refresh_n)
                } else {
                    ivHome.setImageResource(R.drawable.icon_home_s)
                }

                ivMoment.setImageResource(R.drawable.ic_video_s)
                ivMe.setImageResource(R.drawable.icon_me_s)
                ivUnino.setImageResource(R.drawable.icon_guid_s)
                ivMessage.setImageResource(R.drawable.icon_message)

                tvMoment.setTextColor(getResources().getColor(R.color.white))
                tvHome.setTextColor(getResources().getColor(R.color.white))
                tvMe.setTextColor(getResources().getColor(R.color.white))
                tvMessage.setTextColor(getResources().getColor(R.color.color_E5BD66))
                tvUnino.setTextColor(getResources().getColor(R.color.white))
            }

            4 -> {
                if (homeRefreshing) {
                    ivHome.setImageResource(R.drawable.botmenu_btn_refresh_n)
                } else {
                    ivHome.setImageResource(R.drawable.icon_home_s)
                }

                // The guild tab also reloads guild info and picks the footer background from the
                // cached organize user type. The !! throws if that type has not been loaded yet.
                refreshGuildInfo()
                if (GuildInfoManager.organizeUserType!!.organize_user_type == UserType.Normal.getType()) {
                    findViewById<ImageView>(R.id.ivFootBack).setBackgroundResource(R.color.main_foot_back)
                } else {
                    findViewById<ImageView>(R.id.ivFootBack).setBackgroundResource(R.color.color_main_back)
                }

                ivMoment.setImageResource(R.drawable.ic_video_s)
                ivMessage.setImageResource(R.drawable.icon_message_s)
                ivMe.setImageResource(R.drawable.icon_me_s)
                ivUnino.setImageResource(R.drawable.icon_guid)

                tvMoment.setTextColor(getResources().getColor(R.color.white))
                tvHome.setTextColor(getResources().getColor(R.color.white))
                tvMe.setTextColor(getResources().getColor(R.color.white))
                tvMessage.setTextColor(getResources().getColor(R.color.white))
                tvUnino.setTextColor(getResources().getColor(R.color.color_E5BD66))
            }
        }
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    /**
     * Part of BaseDialogFragment.BaseDialogListener; a positive click has no effect here.
     */
    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {

    }

    /**
     * Stores the fetched type in GuildInfoManager and switches roomFragment to its normal or guild
     * view to match. The footer background changes only when the pager is on index 2. Errors go to
     * an empty consumer, so a failed fetch leaves the cached type as it was. This runs from
     * onResume, from selecting tab 4 and from the "refreshGuild" event.
     */
    @SuppressLint("CheckResult")
    fun refreshGuildInfo() {
        ReposityManager.getInstance().getReposity(UserReposity::class.java).getOrganizeUserType(UserInfoManager.getUserId())
            .subscribe(Consumer {
                GuildInfoManager.updateOrganizeUserType(it)
                if (GuildInfoManager.organizeUserType!!.organize_user_type == UserType.Normal.getType()) {
                    roomFragment.showNormalView()
                    if (mainPager.currentItem == 2) {
                        findViewById<ImageView>(R.id.ivFootBack).setBackgroundResource(R.color.main_foot_back)
                    }

                } else {
                    roomFragment.showGuildView()
                    if (mainPager.currentItem == 2) {
                        findViewById<ImageView>(R.id.ivFootBack).setBackgroundResource(R.color.color_main_back)
                    }

                }
            }, Consumer<Throwable> {

            })
    }

    /**
     * Reads a LiveModel list from the "liveModel" extra and enters only its first entry's room, so
     * the list must hold at least one entry. A first entry with an empty host uid is skipped.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            val list = it.getParcelableArrayListExtra<LiveModel>("liveModel")

            if (list != null) {
                list?.let {
                    if (!TextUtils.isEmpty(it[0].host.uid)) {
                        viewModel?.enterRoom(it[0])
                    }
                }
            }
        }
    }


    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.talbevia.live.activity.main.MainActivity")
        super.onResume()
        // These refreshes run on every resume, including the first. The !! below throws when there
        // is no login model; otherwise adolescent mode opens the youth-mode screen on top of this
        // one.
        viewModel.refreshUserInfo()
        viewModel.refreshRoomStatus()

        if (UserInfoManager.getLoginModel()!!.isOpenAdolescent) {
            PRouter.open(this,"/Youth/YouthModeActivity")
        }

      refreshGuildInfo()
        UnreadMsgHelper.instance.refresh()
        LogUtil.d("生命周期 onResume")
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onPause() {
        super.onPause()
        // Lets the view model react to this screen being paused.
        viewModel.onPagePause()
        LogUtil.d("生命周期 onPause")
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance()
                .activityStarted("com.talbevia.live.activity.main.MainActivity")
        super.onStart()
        LogUtil.d("生命周期 onStart")
        NBSAppInstrumentation.activityStartEndIns()
    }


    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.talbevia.live.activity.main.MainActivity")
        super.onRestart()
        (fragments[0] as HomeFragment).refresh()
        LogUtil.d("生命周期 onRestart")
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance()
                .activityStopped("com.talbevia.live.activity.main.MainActivity")
        super.onStop()
        LogUtil.d("生命周期 onStop")
    }

    lateinit var momentVideoFragment: MomentVideoFragment

    lateinit var momentFragment: MomentFragment



    /**
     * Holds the most recent home-tab spin. It stays null until the first refreshing click; tab
     * clicks, the refresh-off callback and the "stopRotation" event all cancel it.
     */
    var refreshAnimator: ObjectAnimator? = null

    /**
     * Runs on the main thread, so cancelling the animator is done on the UI thread. Every
     * MessageEvent reaches both subscribers, and each one filters by its own message string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopRotaon(messageEvent: MessageEvent) {
        if (messageEvent.getMessage() == "stopRotation") {
            LogUtil.d("停止旋转")
            refreshAnimator?.cancel()
        }

    }


    var traceUnit: NBSTraceUnit? = null;
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, "com.talbevia.live.activity.main.MainActivity")
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Obtained from this activity's ViewModelProvider, so fragments of this activity that ask for
     * DynamicPageVm get the same instance. It is created on the first page selection.
     */
    private val dynamicPageVm by lazy {
        ViewModelProviders.of(this).get(DynamicPageVm::class.java)

    }

    /**
     * Lets other screens ask for a guild-info reload by posting "refreshGuild"; it runs the same
     * path as tab 4 and onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshGuild(messageEvent: MessageEvent) {
        if (messageEvent.getMessage() == "refreshGuild") {
            LogUtil.d("刷新公会信息")
            refreshGuildInfo()
        }
    }

    /**
     * Filled once in initView. Index-based code throughout the activity depends on its order.
     */
    private var fragments: ArrayList<Fragment> = arrayListOf()
}
