/*
 * The app's main screen: a pager of five tab pages driven by a bottom bar, plus the room, IM,
 * login and unread-count events around it. initViewData sets things up: it fills the routed
 * fields, registers this activity with the room manager, login manager, unread manager and an IM
 * helper, builds the pager and acts on the launch page type. onDestroy removes each of those
 * registrations. Room events show or remove a floating mini-room window, and user-info updates
 * show the diamond unlock dialog and the first-recharge banner. The new-user gift runs as a chain:
 * loading the info shows a dialog, a tap on the dialog claims the gift, and success closes the
 * dialog and may join a room.
 */
package com.quararen.audioliving

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hapi.asbroom.RoomSession
import com.hapi.asbroom.RoomSessionChangListener
import com.hapi.asbroom.RoomStatus
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hapi.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.imuxuan.floatingview.FloatingView
import com.imuxuan.floatingview.MagnetViewListener
import com.networkbench.agent.impl.NBSAppAgent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.quararen.audioliving.dialog.NewUserGiftDialog
import com.quararen.audioliving.dialog.UnlockDiamondsDialog
import com.quararen.audioliving.fragment.HomeFragment
import com.quararen.audioliving.fragment.HomepageFragment
import com.quararen.base.BaseActivity
import com.quararen.base.been.ChatRoomInfo
import com.galmeto.base.bean.LoginModel
import com.quararen.base.been.NewUserGiftBean
import com.quararen.base.been.NewUserGiftInfoBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.commonbz.UserVm
import com.quararen.base.commonbz.VersionVm
import com.quararen.base.config.ImConfigManager
import com.quararen.base.config.MinorModeManager
import com.quararen.base.dialog.CommonDialogBuilder
import com.quararen.base.dialog.OnDialogClickListener
import com.quararen.base.manager.RoomNavigator
import com.quararen.base.manager.UnreadMsgManager
import com.quararen.base.manager.UserStore
import com.quararen.base.manager.login.LoginManager
import com.quararen.base.utils.AppManager
import com.quararen.base.utils.DateUtils
import com.quararen.base.utils.ImageLoader
import com.galmeto.base.bean.WebTransportModel
import com.quararen.base.weigdt.BottomItem
import com.quararen.c2cmsg.conversation.ConversationFragment
import com.quararen.comp_cardswipe.MeetFragment
import com.quararen.gift.GetGifListVm
import com.quararen.im.helper.ImMsgHelper
import com.quararen.living.MiniRoomVm
import com.quararen.living.dialog.FirstChargeDialog
import com.quararen.living.dialog.RoomClosedDialog
import com.quararen.living.music.MusicPlayer
import com.quararen.user.MineFragment
import com.quararen.user.NewUserGiftPackVm
import com.quararen.user.PerfectPersonInfoActivity
import com.quararen.ut.StatusBarUtils
import com.wandou.live.R
import kotlinx.android.synthetic.main.audioliving_activity_main.*
import web.WebActivity
import java.util.Date

@Route(path = "/app/main")
@NBSInstrumented
class MainActivity : BaseActivity(), RoomSessionChangListener, HomepageFragment.OnTabSwitchListener,
        UnreadMsgManager.OnUnreadChangeListener, LoginManager.LoginListener, NewUserGiftDialog.OnReceiveListener {
    @vm
    lateinit var versionVm: VersionVm

    @vm
    lateinit var getGifListVm: GetGifListVm

    /**
     * Read by the when block in initViewData: 1 joins roomId, 2 opens a web page with url and
     * title, and any other value does neither.
     */
    @Autowired
    @JvmField
    var pageType = 0//页面跳转类型0-默认 1-跳转房间 2-web

    @Autowired
    @JvmField
    var roomId: String = ""

    @Autowired
    @JvmField
    var title = ""

    @Autowired
    @JvmField
    var url = ""

    /**
     * A single instance that is added to the pager's list; its reference is kept here.
     */
    private var conversationFragment = ConversationFragment()
    // After a restore the pager shows the fragments the manager restored (getItem is not asked), so
    // the restored page is the one that gets the tab-switch listener.
    private val homepageFragment by lazy { supportFragmentManager.fragments.filterIsInstance<HomepageFragment>().firstOrNull() ?: HomepageFragment() }

    @vm
    lateinit var miniRoomVm: MiniRoomVm


    /**
     * Registered in initViewData and unregistered in onDestroy; its groupId is set right after
     * registering.
     */
    private val imManager = ImMsgHelper()

    @vm
    lateinit var userVm: UserVm

    override fun observeLiveData() {
        miniRoomVm.getRoomMsgLiveData().observe(this, Observer {
            // Only two actions are handled here; any other room message is ignored. The
            // room-closed dialog is skipped when no session is held, and the session is cast to
            // ChatRoomInfo to read the host's icon.
            if (it.getAction() == MsgType.DELETE_GROUP.value) {
                //房间已关闭，弹出房间关闭弹窗
                if(AudioRoomManager.roomSession != null){
                    val roomSession = AudioRoomManager.roomSession as ChatRoomInfo
                    val icon = roomSession.getJoinChatBean().getHost_info().getIcon()
                    RoomClosedDialog(icon).show(supportFragmentManager)
                }

            } else if (it.getAction() == MsgType.INVITE_TO_MIC.value) {
                //用户被要求连麦
                val builder = CommonDialogBuilder()
                builder.setTitle("提示")
                builder.setContent("你已被抱上麦，快去聊天吧")
                builder.setContext(this)
                builder.setCancelText("取消")
                builder.setConfirmText("确定")
                builder.build().show()
            }
        })

        userVm.getUserInfoLiveData().observe(this, Observer {
            // Shown at most once a day: the stored time of the last showing is compared with
            // today, and the time is stored again after the dialog is shown.
            if(it.is_frozen_diamonds() && !DateUtils.isToday(Date(MinorModeManager.getUnlockDiamondsDialogTime()))){
                //钻石被冻结，每天弹出一次解冻弹窗
                val accountDialog = UnlockDiamondsDialog()
                accountDialog.show(supportFragmentManager)
               MinorModeManager.setUnlockDiamondsDialogTime(System.currentTimeMillis())
            }

            // A banner already visible stays only while is_first() is 1. A hidden one is shown
            // only when the user is a first-recharge user, the close button has not been tapped,
            // and it has not been shown today. For example, if it was shown earlier today, later
            // updates keep it hidden.
            if(first_recharge_fl.visibility == View.VISIBLE){
                //显示首充
                first_recharge_fl.visibility = if(it.is_first() == 1)  View.VISIBLE else View.GONE
            }else{
                //是否是首充用户
                if(it.is_first() == 1 && showFirstRecharge && !DateUtils.isToday(Date(MinorModeManager.getFirstRechargeShowTime()))){
                    first_recharge_fl.visibility = View.VISIBLE
                    MinorModeManager.setFirstRechargeShowTime(System.currentTimeMillis())
                }else{
                    first_recharge_fl.visibility = View.GONE
                }
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.audioliving_activity_main
    }

    private fun createBottomItem(uncheckIcon: Int, checkedIcon: Int, text: String): BottomItem {
        return BottomItem(this).apply {
            init(uncheckIcon, checkedIcon, text)
        }
    }

    /**
     * Kept apart from the other items so that onUnreadChange can set its unread count.
     */
    private lateinit var msgItem: BottomItem

    override fun initViewData() {
        StatusBarUtils.setLightMode(this, true)
        ChatServiceManager.init(application)
        AudioRoomManager.addMonitor(this)
        LoginManager.addLoginListener(this)
        UnreadMsgManager.addListener(this)
        // This must run before the when block below, because pageType, roomId, title and url are
        // filled by this injection.
        ARouter.getInstance().inject(this)
        imManager.register()
        // When the config yields no group ID, a fixed ID is used instead.
        imManager.groupId = ImConfigManager.getInstance()?.getImDevelopBean()?.getImBigGroupID() ?: "@TGS#bTE3MI7FP"
        registerImHandlers()
        NBSAppAgent.setUserIdentifier(UserStore.getUserId())

        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(MeetFragment())
        fragmentList.add(homepageFragment)
        fragmentList.add(HomeFragment.newInstance())
        fragmentList.add(conversationFragment)
        fragmentList.add(MineFragment.newInstance())
        // With five pages the limit is 4, which keeps every page other than the current one alive,
        // so switching tabs does not rebuild them.
        main_vp.offscreenPageLimit = fragmentList.size - 1
        val adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return fragmentList.size
            }

            override fun getItem(position: Int): Fragment {
                // Returns the same instances each time; it is asked only for pages that the
                // fragment manager does not hold already (none after a restore).
                return fragmentList[position]
            }
        }
        main_vp.adapter = adapter

        // HomepageFragment calls switchTab through this listener to move the pager to another tab.
        homepageFragment.setOnTabSwitchListener(this)
        msgItem = createBottomItem(R.drawable.main_msg_uncheck, R.drawable.main_msg_checked, "消息")
        // The items are added in the same order as fragmentList (meet, 交友, 派对, messages, mine), so
        // item N drives page N once the bar is set up with the pager.
        main_bottom.custom()
                .apply {
                    addItem(createBottomItem(R.drawable.main_music_metting_uncheck, R.drawable.main_music_metting_checked, "音遇"))
                    addItem(createBottomItem(R.drawable.main_chat_uncheck, R.drawable.main_chat_checked, "交友"))
                    addItem(createBottomItem(R.drawable.main_party_uncheck, R.drawable.main_party_checked, "派对"))
                    addItem(msgItem)
                    addItem(createBottomItem(R.drawable.main_mine_uncheck, R.drawable.main_mine_checked, "我的"))
                    build().apply {
                        setupWithViewPager(main_vp)
                    }
                }
        main_vp.offscreenPageLimit = fragmentList.size - 1
        versionVm.checkVersion(false)

        when (pageType) {
            1 -> {
                RoomNavigator.joinRoom(this, roomId)
            }

            2 -> {
                WebActivity.start(this, WebTransportModel().also { it.url = url; it.title = title })
            }

        }



        // Reset each time the screen is set up; onReceiveSuccess sets it back to true once the
        // gift is claimed.
        MinorModeManager.setNewUserGiftReceived(false)

        loadNewUserGiftInfo()

        // Closing the banner also clears showFirstRecharge, so later user-info updates no longer
        // show it during this activity's life.
        close_iv.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it, this)
            showFirstRecharge = false
           first_recharge_fl.visibility = View.GONE
            NBSActionInstrumentation.onClickEventExit()
        }

        first_recharge_iv.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it, this)
            //展示首充弹窗
            FirstChargeDialog().show(supportFragmentManager)
            NBSActionInstrumentation.onClickEventExit()
        }
    }


    /**
     * Starts at 0, so the first back press is always far more than 3000 ms after it and only shows
     * the toast.
     */
    private var lastBackPressTime: Long = 0L
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,MainActivity::class.java.name);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a room session is held, back asks whether to leave the room instead of
            // exiting. Confirming exits the room through the view model, closes it in the room
            // manager and removes the floating window.
            if (AudioRoomManager.roomSession != null) {
                val builder = CommonDialogBuilder()
                builder.setContext(this)
                builder.setContent("您当前还在聊天，是否退出")
                builder.setTitle("提示")
                builder.setCancelText("取消")
                builder.setConfirmText("确定")
                builder.setOnClickListener(object : OnDialogClickListener {
                    override fun onConfirm() {
                        miniRoomVm.exitRoom()
                        AudioRoomManager.closeRoom()
                        FloatingView.get().remove()
                    }
                })
                builder.build().show()
            } else {
                // A second press within 3000 ms exits the app. For example, presses at 0 and 2500
                // ms exit, but a press at 3500 ms only shows the toast again and restarts the
                // window.
                if (System.currentTimeMillis() - lastBackPressTime > 1000 * 3) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                    lastBackPressTime = System.currentTimeMillis()
                } else {
                    AppManager.getInstance().exitApp(this)
                }
            }
            // Back is always consumed here, so the default finish of the activity never runs.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 房间最小化
     */
    override fun onMinimizeWindow() {
        showFloatingChatRoom()
    }

    override fun onCloseRoom() {
        MusicPlayer.getInstance().stop()
        FloatingView.get().remove()
        // Asks for the service, starting it if none is running. If one is returned, its foreground
        // notification is removed and a new one built by the service is posted under the same ID.
        val imService = ChatServiceManager.getChatService(application,true,false)
        if(imService != null){
            imService.stopForeground(true)
            imService.startForeground(ChatService.NOTIFICATION_ID,imService.buildNotification())
        }

    }

    override fun onResumeFromMin(roomSession: RoomSession) {
        FloatingView.get().remove()
    }

    override fun onRoomSessionChange(roomSession: RoomSession) {
        FloatingView.get().remove()
    }


    private var showFirstRecharge = true//是否显示首充

    private fun showFloatingChatRoom() {
        FloatingView.get().apply {
            // The custom view is set before add, and its child views are looked up after it; the
            // layout must contain the icon, chatting_name, chatting_room_id and close_btn views,
            // since each lookup is forced non-null.
            customView(R.layout.main_view_chatting_float)
            add()
        }
        FloatingView.get().layoutParams(FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM or Gravity.END
            // The margins are raw pixels: 13 from the start edge and 300 from the bottom, with the
            // window placed at the bottom end.
            setMargins(13, topMargin, rightMargin, 300)
        })

        // Read on each minimize; this cast requires the session held by the room manager to be a
        // ChatRoomInfo.
        val bean = AudioRoomManager.roomSession as ChatRoomInfo
        FloatingView.get().view.findViewById<ImageView>(R.id.icon)!!.let {
            ImageLoader.loadImage(applicationContext, bean.getJoinChatBean().getHost_info().getIcon()
                    ?: "", it)
        }

        FloatingView.get().view.findViewById<TextView>(R.id.chatting_name)!!.text = bean.getJoinChatBean().getHost_info().getName()

        FloatingView.get().view.findViewById<TextView>(R.id.chatting_room_id)!!.let {
            // A good number of 0 shows the plain room id with no icon. Otherwise the good number
            // is shown with the base_icon_liang icon. For example, room 1234 with good number 0
            // shows "1234" and no icon.
            it.text = if (bean.getJoinChatBean().getHost_info().getRoom_good_number() == 0) {
                bean.getRoom_id().toString()
            } else {
                bean.getJoinChatBean().getHost_info().getRoom_good_number().toString()
            }
            it.setCompoundDrawablesWithIntrinsicBounds(if (bean.getJoinChatBean().getHost_info().getRoom_good_number() == 0) 0 else R.drawable.base_icon_liang, 0, 0, 0)
        }

        // The same three-step exit as the back-press dialog: exit through the view model, close
        // the room, remove the window.
        FloatingView.get().view.findViewById<ImageView>(R.id.close_btn)!!.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it, this)
            miniRoomVm.exitRoom()
            AudioRoomManager.closeRoom()
            FloatingView.get().remove()
            NBSActionInstrumentation.onClickEventExit()
        }

        // A tap on the floating window rejoins the room held when the window was built.
        FloatingView.get().listener(MagnetViewListener { RoomNavigator.joinRoom(this, bean.getRoomId()) })
    }

    private fun registerImHandlers() {
        imManager.apply {
            // Each big-group message type is paired with its handler on the IM helper.
            addHandler(MsgType.FULL_SERVICE_MSG.value, FullServiceMsgHandler)
            addHandler(MsgType.FULL_SERVICE_GIFT.value, FullServiceGiftHandler)
            addHandler(MsgType.BAN_ACCOUNT.value, BanAccountHandler)
        }
    }

    @vm
    lateinit var newUserGiftPackVm: NewUserGiftPackVm

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 999 reloads the gift info; any other result is
        // ignored.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            //重新获取新用户礼包信息
            loadNewUserGiftInfo()
        }
    }

    /**
     * Set only in onSuccess; onReceiveSuccess dismisses it, so a claim must follow a successful
     * load.
     */
    private lateinit var newUserDialog: NewUserGiftDialog

    /**
     * 获取新用户礼包信息
     */
    private fun loadNewUserGiftInfo() {
        // The success callback is wrapped with this activity's lifecycle and delivered to
        // onSuccess.
        getGifListVm.getNewUserGiftInfo(application, LifeCircleCallBack<NewUserGiftInfoBean>(lifecycle, this::onSuccess))
    }

    private fun onSuccess(bean: NewUserGiftInfoBean) {
        val icon = bean.getIcon()
        val num = bean.getNum()
        // A new dialog is built on each successful load, with this activity as its receive
        // listener, so a tap on it calls onReceive.
        newUserDialog = NewUserGiftDialog(this, icon, num, this)
        newUserDialog.show()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes each registration made in initViewData.
        AudioRoomManager.removeMonitor(this)
        imManager.unregister()
        LoginManager.removeLoginListener(this)
        UnreadMsgManager.removeListener(this)
    }

    override fun switchTab(index: Int) {
        main_vp.setCurrentItem(index)
    }


    override fun onLogin(user: LoginModel) {
    }

    override fun onLogout(user: LoginModel) {
        // On logout, any room that is not in the default state is exited and closed, the same way
        // as from the back-press dialog.
        if (AudioRoomManager.roomStatus != RoomStatus.status_default) {
            miniRoomVm.exitRoom()
            AudioRoomManager.closeRoom()
        }
    }

    override fun onLoginCancel() {
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MainActivity::class.java.name)
        super.onResume()

        // Checked on every resume, so the profile screen opens again each time until the flag no
        // longer asks for it.
        if(MinorModeManager.needPerfectInfo()){
            PerfectPersonInfoActivity.start(this)
        }

        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onUnreadChange(num: Int) {
       msgItem.setUnReadNum(num)
    }

    /**
     * 领取新人礼包
     */
    override fun onReceive() {
        getGifListVm.receiveNewUserGift(application, LifeCircleCallBack<NewUserGiftBean>(lifecycle, this::onReceiveSuccess))
    }

    private fun onReceiveSuccess(bean: NewUserGiftBean) {
        //领取新人礼包成功
        MinorModeManager.setNewUserGiftReceived(true)
        newUserDialog.dismiss()

        //跳转新人房间
        if (!TextUtils.equals(bean.getRoom_id(), "")) {
            RoomNavigator.joinRoom(this, bean.getRoom_id());
        }
    }

    /**
     * The tracing calls bracket each lifecycle callback: a start call before super and an end call
     * after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(MainActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns();
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MainActivity::class.java.name);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MainActivity::class.java.name);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MainActivity::class.java.name);
        super.onStop()
    }
}
