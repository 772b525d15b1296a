/*
 * Drives one voice chat room screen, which has two layouts chosen by the room type: type 2 gets
 * the station views and every other type gets the seat-based room views. initView builds the
 * lists, dialogs and listeners, then binds the ChatRoomInfo from the arguments. Later changes
 * arrive through ChattingManager callbacks (handleMessages, updateRoomStatus, RoomEventHandler),
 * EventBus subscribers and NetService callbacks, and all of them write into the same views and
 * shared fields such as hostInfo, userInfo, the red-packet list and the timers. Room-wide state
 * (room id and type, message list, energy, follow status, mic state) lives in ChattingManager, and
 * this fragment reads it back whenever it branches. Leaving goes through hideFragment, which
 * cancels the timers, reports the room image and name to the ChatCallback and tells
 * ChattingManager to leave; onDestroyView and onDestroy release the rest.
 */
package com.elnoren.chatting.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Parcelable
import android.support.annotation.RequiresApi
import android.support.constraint.ConstraintLayout
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.ChatRoomInfo
import com.elnoren.chatting.bean.FollowChatBean
import com.elnoren.chatting.bean.FollowResultBean
import com.elnoren.chatting.bean.FollowStatusBean
import com.elnoren.chatting.bean.HostInfoBean
import com.elnoren.chatting.bean.MicNumBean
import com.elnoren.chatting.bean.RadioHourInfoBean
import com.elnoren.chatting.bean.RefreshRoomBean
import com.elnoren.chatting.bean.ShowUserCardBean
import com.elnoren.chatting.bean.TextStatusBean
import com.elnoren.chatting.bean.UserStatusBean
import com.elnoren.chatting.emoji.EmojiBigBinder
import com.elnoren.chatting.emoji.EmojiBinder
import com.elnoren.chatting.emoji.EmojiFrameBinder
import com.elnoren.chatting.emoji.EmojiGifBinder
import com.elnoren.chatting.emoji.EmojiTextBinder
import com.elnoren.chatting.net.NetService
import com.elnoren.chatting.ui.activity.RoomUsersActivity
import com.elnoren.chatting.ui.adapter.GuardHeaderAdapter
import com.elnoren.chatting.ui.adapter.MessageAdapter
import com.elnoren.chatting.ui.dialog.ApplyListDialog
import com.elnoren.chatting.ui.dialog.ChatOverlayDialog
import com.elnoren.chatting.ui.dialog.ChattingMoreOperateNewDialog
import com.elnoren.chatting.ui.dialog.ClearMikeDialog
import com.elnoren.chatting.ui.dialog.EggsRankingDialog
import com.elnoren.chatting.ui.dialog.EggsRuleDialog
import com.elnoren.chatting.ui.dialog.EmojiDialog
import com.elnoren.chatting.ui.dialog.EnergyDialog
import com.elnoren.chatting.ui.dialog.FaceDialog
import com.elnoren.chatting.ui.dialog.GiftDialog
import com.elnoren.chatting.ui.dialog.GoldEggDialog
import com.elnoren.chatting.ui.dialog.GoldEggDialog.GoldEggDialogListener
import com.elnoren.chatting.ui.dialog.HintDialog
import com.elnoren.chatting.ui.dialog.InputDialog
import com.elnoren.chatting.ui.dialog.JackpotDialog
import com.elnoren.chatting.ui.dialog.MicOperateDialog
import com.elnoren.chatting.ui.dialog.MsgListDialog
import com.elnoren.chatting.ui.dialog.MusicDialog
import com.elnoren.chatting.ui.dialog.MusicOptionDialog
import com.elnoren.chatting.ui.dialog.RedPacketDialog
import com.elnoren.chatting.ui.dialog.RedPacketListDialog
import com.elnoren.chatting.ui.dialog.ReportDialog
import com.elnoren.chatting.ui.dialog.RoomRankDialog
import com.elnoren.chatting.ui.dialog.ShareDialog
import com.elnoren.chatting.ui.dialog.UserOptionDialog
import com.elnoren.chatting.ui.dialog.VoiceSettingDialog
import com.elnoren.chatting.ui.dialog.WinningRecordDialog
import com.elnoren.chatting.ui.listener.ChatInteractionListener
import com.elnoren.chatting.ui.listener.ChatRoomListener
import com.elnoren.chatting.ui.listener.ChatUiEvents
import com.elnoren.chatting.ui.listener.ChatUiEvents.ChatStateListener
import com.elnoren.chatting.view.BarrageLine
import com.elnoren.chatting.view.MarqueeTextView
import com.elnoren.chatting.view.MicView
import com.elnoren.chatting.view.TextBannerView
import com.elnoren.common.bean.AppearBean
import com.elnoren.common.bean.BannerBean
import com.elnoren.common.bean.BaseBean
import com.elnoren.common.bean.FollowBean
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.bean.MsgType
import com.elnoren.common.bean.RedPacketBaseBean
import com.elnoren.common.bean.RedPacketBean
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.bean.event.C2CMsgBean
import com.elnoren.common.bean.event.NetWorkBean
import com.elnoren.common.config.CommonConfig
import com.elnoren.common.core.BaseActivity
import com.elnoren.common.core.BaseFragment
import com.elnoren.common.core.PageStatistics
import com.elnoren.common.core.dialog.CommonDialog
import com.elnoren.common.core.im.C2CMsgFactory
import com.elnoren.common.core.message.UnreadMessageManager
import com.elnoren.common.net.Callback
import com.elnoren.common.util.ImageLoader
import com.elnoren.common.util.StatusBarUtils
import com.elnoren.common.util.ToastUtils
import com.elnoren.common.util.UserManager
import com.elnoren.common.view.EntryEffectsView
import com.elnoren.common.view.WaveView
import com.elnoren.common.view.banner.Banner
import com.elnoren.common.view.banner.listener.BannerClickListener
import com.elnoren.common.web.WebActivity
import com.elnoren.gift.GiftManager
import com.elnoren.gift.bean.GiftInfoBean
import com.elnoren.gift.view.GiftAnimView
import com.facebook.drawee.view.SimpleDraweeView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Random
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.chatting_activity_chatting.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Acts as ChattingManager's room, status and event callback, as the MicView's ChatRoomListener, as
 * the gold-egg dialog listener and as the EasyPermissions callback target, so the manager and the
 * views call back into it directly. initView sets up these links. onDestroyView and onDestroy call
 * ChattingManager.release, removeStateListener and the EventBus unregister.
 */
class ChattingFragment : BaseFragment(),
    ChattingManager.ChatRoomCallback, ChattingManager.ChatStatusListener, ChattingManager.ChatEventListener,
    ChatRoomListener, ChatUiEvents.ChatStateListener, ChatInteractionListener,
    GoldEggDialog.GoldEggDialogListener, EasyPermissions.PermissionCallbacks {

    companion object {
        private const val WRITE_EXTERNAL_STORAGE = 1000
        private const val RECORD_AUDIO = 1001

        /**
         * Stores the room under the key "data", which initView reads back through arguments!!. A
         * fragment created without this factory has no arguments when initView runs.
         */
        fun newInstance(data: ChatRoomInfo): ChattingFragment {
            val fragment = ChattingFragment()
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var musicDialog: MusicDialog
    private lateinit var giftDialog: GiftDialog
    private lateinit var shareDialog: ShareDialog
    private lateinit var emojiDialog: EmojiDialog
    private lateinit var applyListDialog: ApplyListDialog
    private lateinit var msgListDialog: MsgListDialog
    /**
     * The nullable dialogs are created anew each time they open. They are kept here only so
     * dismissAllDialogs and showUserCardDialog can close the one that is showing.
     */
    private var roomRankDialog: RoomRankDialog? = null
    private var voiceSettingDialog: VoiceSettingDialog? = null
    private var moreOperateDialog: ChattingMoreOperateNewDialog? = null
    private var clearMikeDialog: ClearMikeDialog? = null
    private lateinit var goldEggDialog: GoldEggDialog
    private lateinit var errorDialog: CommonDialog
    private var bottomDialog: FaceDialog? = null
    private var chatOverlayDialog: ChatOverlayDialog? = null
    private var chatSheetDialog: UserOptionDialog? = null
    /**
     * Delay in seconds before addWordMsg posts its prompt. bindStationLayout overwrites it with
     * the room's stay_time, so the 60 applies only until a station room is bound.
     */
    private var countdownSeconds: Int? = 60
    /**
     * Counts hour-timer runs, one per 10-second tick of the task in startHourTimer. startHourTimer
     * reports the stay once the count exceeds 30, and the report's toast resets it to 0.
     */
    private var stayTime = 0
    /**
     * Host-screen listener set through setStatusListener. It is told to refresh on create and on
     * show, and it is given the room image and name or a dismissal on leave. Every use is
     * null-safe, so when no callback is set those steps are skipped.
     */
    private var callback: ChatCallback? = null
    // ==================== 基础属性 ====================

    private var micIndex = 0
    /**
     * Item position the user must scroll to before the new-message tip is hidden; 0 means there is
     * no target. isListAtBottom sets it to the last index when messages arrive while the list is
     * scrolled up, and the scroll listener clears it.
     */
    private var newMsgTipPosition = 0
    // 未读消息数（滚动条上方提示）
    private var newMsgCount = 0
    /**
     * Number of guards shown in guard_anchor_tv. It is set from user_status.guard_num when a
     * station room is bound, and handleMessages type 14 raises it by one per guard message.
     */
    private var guardCount = 0
    /**
     * Smash-egg GIF created in initEggAnimation. It must exist before playSmashAnimation resets
     * it.
     */
    private lateinit var gifDrawable: GifDrawable
    /**
     * Timer and task for the one-shot prompt of addWordMsg. Only the latest pair is kept, and
     * bindRoomInfo, hideFragment, onRoomLeave and onDestroyView cancel it.
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Coroutine that drives the live-time clock in bindStationLayout. It is cancelled when another
     * room is bound, when the room is left and in onDestroyView.
     */
    private var job: Job? = null
    /**
     * Repeating 10-second timer for the hour rank and the stay counter. It is created only for
     * room type 2.
     */
    private var hourTimer: Timer? = null
    private var hourTimerTask: TimerTask? = null
    /**
     * Countdown for the red packet at the head of the list. Only one runs at a time, because
     * startRedPacketTimer cancels the previous one first.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Ids of the users in the room. Each successful loadMicUserList rebuilds it from scratch and
     * hands it to ChattingManager.setOnlineUsers.
     */
    private lateinit var onlineUserIds: ArrayList<Int>
    /**
     * Host details of the bound room. Its note fills the notice dialogs, and its icon and name go
     * to the ChatCallback in hideFragment.
     */
    internal var hostInfo: HostInfoBean? = null
    /**
     * The room's user_host profile. The station layout uses it as the gift target, the follow
     * target and the sender shown on locally built prompts.
     */
    private var userInfo: UserInfo? = null
    /**
     * The room's user_status as loaded with the room info. The code reads its guard flag,
     * first-recharge flag, seat type and balances from here.
     */
    internal var userStatus: UserStatusBean? = null
    /**
     * Last red-packet base data from loadRedPacketBase, passed as the parcelable to the
     * send-red-packet screen. It stays null until that call succeeds.
     */
    private var redPacketBase: RedPacketBaseBean? = null
    /**
     * Backing list of guardHeaderAdapter. The code changes it in place and then calls
     * notifyDataSetChanged, so it is never replaced.
     */
    private lateinit var guardHeaders: ArrayList<UserInfo>
    /**
     * Adapter for word_list, fed from ChattingManager.getMsgList(). Messages are removed by
     * deleting from that list and calling notifyDataSetChanged.
     */
    internal lateinit var wordListAdapter: MessageAdapter
    private lateinit  var guardHeaderAdapter: GuardHeaderAdapter
    /** 输入弹窗 */
    private lateinit var inputDialog: InputDialog
    /**
     * While this is true, bindRoomInfo empties ChattingManager's message list when it enters a
     * room not yet marked as joined. handleMessages type 4 and the create-chat result set it to
     * false, and bindRoomInfo sets it back to true at its end.
     */
    private var autoScroll: Boolean = true
    /**
     * Banners for the banner view, cleared and refilled by each loadRadioBanner.
     */
    private var bannerList = ArrayList<BannerBean>()
    // ==================== 红包数据 ====================

    private var redPackets = ArrayList<RedPacketBean>()
    /**
     * True when no packet countdown is running. Only then may a new red-packet message in
     * handleMessages type 13 start one for the head of the list.
     */
    private var autoCountdown = true
    private var redPacketListDialog: RedPacketListDialog? = null
    private var redPacketDialog: RedPacketDialog? = null
    private var musicOptionDialog: MusicOptionDialog? = null

    override fun getLayoutId(): Int = R.layout.chatting_activity_chatting

    /**
     * 初始化 UI 组件
     * 包括沉浸式状态栏、事件注册、各模块初始化等
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun initView(view: View) {
        // Android 6.0+ 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Moves chat_content_rl down by the status bar height so the content starts below the
            // status bar. Below API 23 the layout keeps its own parameters.
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(context), 0, 0)
            val outViewGroup = requireView().findViewById<RelativeLayout>(R.id.chat_content_rl)
            outViewGroup.layoutParams = layoutParams
        }

        // EventBus 注册
        EventBus.getDefault().register(this)

        // 注册聊天事件监听
        ChattingManager.registerCallbacks(RoomEventHandler(), this, this)

        // 请求录音权限
        requestRecordPermission()

        // 初始化 UI 各个模块
        setupWaveViews()      // 波纹动画
        // The order matters. The adapter, guard list, dialogs and egg GIF are lateinit fields that
        // bindRoomInfo and later callbacks read, so they must be created before bindRoomInfo runs.
        setupWordList()       // 文字消息列表
        setupGuardHeaders()   // 守护者头像列表
        initDialogs()         // 弹窗初始化
        setupBanner()         // 轮播图
        initEggAnimation()
        initClickListeners()
        // Binds the room passed to newInstance. The cast only holds when the arguments were built
        // by that factory.
        bindRoomInfo(arguments!!.getParcelable<Parcelable>("data") as ChatRoomInfo)
        // Gives GiftManager the view that plays gift animations; onResume later sets their start
        // and end points.
        GiftManager.getInstance().setAnimView(requireView().findViewById<GiftAnimView>(R.id.gift_view))
        // Lets the host screen refresh. Nothing happens unless setStatusListener was called before
        // the view was created.
        callback?.onRefresh()
        ChattingManager.setStatusListener(this)
        ChattingManager.setStateListener(this)

        // startHourTimer returns at once for non-station rooms. The two loads run asynchronously
        // and fill ChattingManager's online users and the message history.
        startHourTimer()
        loadMicUserList()
        loadMsgHistory()
    }

    /**
     * 初始化波纹动画效果
     */
    private fun setupWaveViews() {
        // Both wave views get the same setup. RoomEventHandler starts the one for the room type
        // while the current user is speaking.
        requireView().findViewById<WaveView>(R.id.mic_water).apply {
            setDuration(1000L)           // 动画时长 1000ms
            setSpeed(250)                // 扩散速度
            setColor(Color.rgb(62, 196, 255))  // 蓝色
            setStyle(Paint.Style.FILL)
            setInterpolator(LinearOutSlowInInterpolator())
            setInitialRadius(5F)         // 初始半径
        }

        requireView().findViewById<WaveView>(R.id.station_mic_water).apply {
            setDuration(1000L)           // 动画时长 1000ms
            setSpeed(250)                // 扩散速度
            setColor(Color.rgb(62, 196, 255))
            setStyle(Paint.Style.FILL)
            setInterpolator(LinearOutSlowInInterpolator())
            setInitialRadius(5F)         // 初始半径
        }
    }

    /**
     * 设置文字消息列表（聊天区域）
     * 滚动到新消息位置后隐藏新消息提示
     */
    private fun setupWordList() {
        // Passes the fragment itself to the adapter as its listener.
        wordListAdapter = MessageAdapter(mContext!!, this)

        // Removal deletes the item at the adapter position from ChattingManager's list and then
        // redraws the whole list. The position must still be valid in that list when the callback
        // runs.
        wordListAdapter.setOnItemRemoveListener(object : MessageAdapter.OnItemRemoveListener {
            override fun onItemRemove(position: Int) {
                toggleFollow()
                ChattingManager.getMsgList().removeAt(position)

                wordListAdapter.notifyDataSetChanged()
            }
        })

        // Opens the guard route for the tapped message with request code 103. That is the code
        // onActivityResult handles by removing the message at the returned position.
        wordListAdapter.setOnGuardClickListener(object : MessageAdapter.OnGuardClickListener {
            override fun onGuardClick(position: Int) {
                ARouter.getInstance()
                        .build("/app/guard")
                        .withInt("room_id", ChattingManager.getRoomId().toInt())
                        .withInt("position", position)
                        .navigation(activity!!, 103)
            }
        })

        val layoutManager = LinearLayoutManager(mContext!!, LinearLayoutManager.VERTICAL, false)
        // stackFromEnd makes a short message list fill from the bottom up.
        layoutManager.stackFromEnd = true
        requireView().findViewById<RecyclerView>(R.id.word_list).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.word_list).adapter = wordListAdapter
        requireView().findViewById<RecyclerView>(R.id.word_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // newMsgTipPosition 0 means no new-message tip is pending, so the position check is
                // skipped. Any other value is the item position the user must scroll to before the
                // tip is cleared.
                if (newMsgTipPosition != 0) {
                    val layoutManager = recyclerView!!.layoutManager as LinearLayoutManager
                    // Once that position is visible, the pending target and the unread count are
                    // both reset and the tip is hidden. Resetting newMsgTipPosition also stops further
                    // checks until a new target is set.
                    if (layoutManager.findLastVisibleItemPosition() >= newMsgTipPosition) {
                        newMsgTipPosition = 0
                        newMsgCount = 0
                        requireView().findViewById<TextView>(R.id.new_msg_tv).visibility = View.GONE
                    }
                }
            }
        })
    }

    /**
     * 创建各个弹窗
     */
    private fun initDialogs() {
        // Each lateinit dialog is created once here and reused afterwards. dismissAllDialogs reads
        // all of them, so all must exist.
        inputDialog = InputDialog()
        musicDialog = MusicDialog()
        giftDialog = GiftDialog()
        shareDialog = ShareDialog()
        emojiDialog = EmojiDialog()
        applyListDialog = ApplyListDialog()
        msgListDialog = MsgListDialog()
        // The gold-egg dialog reports back through this fragment's GoldEggDialogListener methods:
        // rankings, jackpot, records, rules and the smash animation.
        goldEggDialog = GoldEggDialog(mContext!!, this)
        // Builds errorDialog once. loadRoomInfo shows it on failure, so this must run before any
        // room load.
        showErrorDialog()
    }

    // ==================== 轮播图数据 ====================

    /**
     * 设置轮播图并处理点击事件
     */
    private fun setupBanner() {
        // The banner's mold decides the action first; only banners with any other mold fall back
        // to their URL.
        requireView().findViewById<Banner>(R.id.banner).setOnBannerClickListener(object : BannerClickListener {
            override fun onBannerClick(bannerBean: BannerBean) {
                when (bannerBean.getMold())  {
                    CommonConfig.getMoldGoldEgg() -> goldEggDialog.show()

                    CommonConfig.getMoldHint() -> HintDialog(mContext!!).show()

                    else -> {
                        when {
                            // A URL starting with "xxh" is routed through ARouter, one starting
                            // with "ml_room" is treated as a room link, and any other URL opens in
                            // the web screen with the banner title.
                            bannerBean.getUrl().startsWith("xxh") -> ARouter.getInstance().build(bannerBean.getUrl()).navigation()

                            bannerBean.getUrl().startsWith("ml_room") -> {
                                // The room id is the text between index 7 and the first "?". For
                                // example, "ml_room123?x=1" gives "123". A link with an empty id
                                // or with no "?" does nothing.
                                if (bannerBean.getUrl().indexOf("?") > 7) {
                                    ChattingManager.enterRoom(this@ChattingFragment.context!!, bannerBean.getUrl().substring(7, bannerBean.getUrl().indexOf("?")), object : ChattingManager.ChatCommandCallback {
                                        override fun onFailure(msg: String) {
                                            ToastUtils.showToast(this@ChattingFragment.context!!, msg)
                                        }

                                        override fun onSuccess() {

                                        }
                                    })
                                }
                            }

                            else -> WebActivity.start(this@ChattingFragment.context!!, bannerBean.getUrl(), bannerBean.getTitle())
                        }
                    }
                }
            }
        })
    }

    // ==================== 守护者管理 ====================


    /**
     * 设置守护者头像列表
     */
    private fun setupGuardHeaders() {
        // guardHeaders is created before the adapter so the adapter gets this same list;
        // bindStationLayout later fills it in place.
        guardHeaders = ArrayList()

        guardHeaderAdapter = GuardHeaderAdapter(guardHeaders)
        requireView().findViewById<RecyclerView>(R.id.rv_contribute_users).adapter = guardHeaderAdapter
        // Any avatar tap opens the contribution-rank dialog. The tapped item is not passed on.
        guardHeaderAdapter.setOnItemClickListener { adapter, view, position ->
            roomRankDialog = RoomRankDialog.newInstance(CommonConfig.getContributeRankType(), 1)
            roomRankDialog?.show(childFragmentManager)
        }

        // A one-row horizontal grid lays the avatars out side by side.
        requireView().findViewById<RecyclerView>(R.id.rv_contribute_users).layoutManager = GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
    }

    private fun initClickListeners() {
        // The badge stands for the pending packets in redPackets. Opening a packet removes it from
        // the list, so the badge count and the head-of-list countdown are brought back in step
        // here.
        requireView().findViewById<LinearLayout>(R.id.red_packet_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // With two or more packets a list lets the user pick one; with at most one, the
                // head packet opens directly.
                if (redPackets.size > 1) {
                    //打开列表弹窗
                    redPacketListDialog = RedPacketListDialog(context!!, redPackets)
                    redPacketListDialog?.setOnItemClickListener(object : RedPacketListDialog.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            //打开抢红包信息弹窗
                            redPacketDialog = RedPacketDialog(context!!, redPackets[position], (requireView().findViewById<View>(R.id.station_follow_btn) as TextView).visibility != View.VISIBLE)
                            // The dialog's send action opens the send-red-packet screen with
                            // redPacketBase, which is null until loadRedPacketBase has succeeded.
                            redPacketDialog?.setOnSendClickListener(object : RedPacketDialog.OnSendClickListener {
                                override fun onSendClick() {
                                    ARouter.getInstance().build("/app/sendRedPacket").withParcelable("data", redPacketBase).navigation()
                                }
                            })
                            redPacketDialog?.show()

                            // The chosen packet leaves the list once its dialog is open. If it was
                            // the head (position 0), the running countdown belonged to it, so a
                            // new one starts for the new head.
                            redPackets.removeAt(position)
                            if (redPackets.size > 0) {
                                (requireView().findViewById<View>(R.id.red_packet_num_tv) as TextView).text = redPackets.size.toString() + "个"
                                if (position == 0) {
                                    startRedPacketTimer(redPackets[0].expired_at * 1000 - System.currentTimeMillis())
                                }
                            } else {
                                (requireView().findViewById<View>(R.id.red_packet_layout) as LinearLayout).visibility = View.GONE
                                (requireView().findViewById<View>(R.id.red_packet_num_tv) as TextView).text = "0个"
                                // An empty list hides the badge and lets the next incoming packet
                                // start a countdown again.
                                autoCountdown = true
                                countDownTimer?.cancel()
                            }
                        }

                    })
                    redPacketListDialog?.show()
                } else {
                    // This branch runs with at most one pending packet. The emptiness check keeps
                    // redPackets[0] from throwing when the list is empty.
                    if (redPackets.isNotEmpty()) {
                        // The third argument is true when station_follow_btn is not visible.
                        redPacketDialog = RedPacketDialog(context!!, redPackets[0], (requireView().findViewById<View>(R.id.station_follow_btn) as TextView).visibility != View.VISIBLE)
                        redPacketDialog?.setOnSendClickListener(object : RedPacketDialog.OnSendClickListener {
                            override fun onSendClick() {
                                ARouter.getInstance().build("/app/sendRedPacket").withParcelable("data", redPacketBase).navigation()
                            }
                        })
                        redPacketDialog?.show()
                        // The single pending packet is the one being counted down, so its timer
                        // stops before the packet is removed.
                        countDownTimer?.cancel()
                        redPackets.removeAt(0)
                        if (redPackets.size > 0) {
                            (requireView().findViewById<View>(R.id.red_packet_num_tv) as TextView).text = redPackets.size.toString() + "个"
                        } else {
                            (requireView().findViewById<View>(R.id.red_packet_layout) as LinearLayout).visibility = View.GONE
                            (requireView().findViewById<View>(R.id.red_packet_num_tv) as TextView).text = "0个"
                            autoCountdown = true
                        }
                    }
                }
            }

        })
        // Both send buttons open the same screen as the dialog's send action.
        requireView().findViewById<ImageView>(R.id.station_red_packet_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                ARouter.getInstance().build("/app/sendRedPacket").withParcelable("data", redPacketBase).navigation()
            }

        })
        requireView().findViewById<ImageView>(R.id.red_packet_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                ARouter.getInstance().build("/app/sendRedPacket").withParcelable("data", redPacketBase).navigation()
            }

        })
        requireView().findViewById<FrameLayout>(R.id.guard_star_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                roomRankDialog = RoomRankDialog.newInstance(CommonConfig.getGuardRankType(), 1)
                roomRankDialog?.show(childFragmentManager)
            }

        })
        // Both the user list and the station title open the room user list with request code 102.
        // A RESULT_OK answer names a user, and onActivityResult opens the gift dialog for that
        // user.
        requireView().findViewById<ConstraintLayout>(R.id.user_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivityForResult(RoomUsersActivity.newIntent(mContext!!), 102)
            }
        })
        requireView().findViewById<ConstraintLayout>(R.id.chatting_station_title_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivityForResult(RoomUsersActivity.newIntent(mContext!!), 102)
            }
        })
        // bindRoomInfo sets userInfo during initView, before any tap can arrive.
        requireView().findViewById<ImageView>(R.id.label_iv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showUserMenu(userInfo!!)
            }
        })

        (requireView().findViewById<View>(R.id.mic_rv) as MicView).setChatRoomListener(this@ChattingFragment)
        (requireView().findViewById<View>(R.id.guard_anchor_tv) as TextView).setOnClickListener { }
        (requireView().findViewById<View>(R.id.share_btn) as ImageButton).setVisibility(View.GONE)

        (requireView().findViewById<View>(R.id.share_btn) as ImageButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                shareDialog.show(childFragmentManager)
            }
        })
        (requireView().findViewById<View>(R.id.station_share_btn) as ImageView).setVisibility(View.GONE)

        (requireView().findViewById<View>(R.id.station_share_btn) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                shareDialog.show(childFragmentManager)
            }
        })
        (requireView().findViewById<View>(R.id.remote_voice_ctrl_btn) as CheckBox).setOnCheckedChangeListener { _, _ -> }

        (requireView().findViewById<View>(R.id.follow_btn) as CheckBox).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                toggleFollow()
            }
        })
        (requireView().findViewById<View>(R.id.station_follow_btn) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                toggleFollow()
            }
        })
        (requireView().findViewById<View>(R.id.back_btn) as ImageButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })
        (requireView().findViewById<View>(R.id.station_close_btn) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })
        (requireView().findViewById<View>(R.id.notice_tv) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dialog = CommonDialog(mContext!!)
                dialog.setTitleText("公告")
                dialog.setMessageText(hostInfo?.note)
                dialog.setPositiveButton("确定", View.OnClickListener { dialog.dismiss() })
                dialog.show()
            }
        })
        (requireView().findViewById<View>(R.id.station_notice_tv) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dialog = CommonDialog(mContext!!)
                dialog.setTitleText("公告")
                dialog.setMessageText(hostInfo?.note)
                dialog.setPositiveButton("确定", View.OnClickListener { dialog.dismiss() })
                dialog.show()
            }
        })
        (requireView().findViewById<View>(R.id.more_btn) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showMoreDialog()
            }

        })
        (requireView().findViewById<View>(R.id.station_more_btn) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showMoreDialog()
            }

        })
        (requireView().findViewById<View>(R.id.station_word_chat_btn) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Sending empty text serves as a check of the user's speaking status before the
                // input dialog opens. A speak value of 0 allows typing; any other value shows the
                // remaining time from bean.time.
                NetService.getInstance(context!!).sendText(ChattingManager.getRoomId(), "", object : Callback<TextStatusBean> {
                    override fun isAlive(): Boolean {
                        return (context as BaseActivity).isActivityAlive()
                    }

                    override fun onSuccess(code: Int, bean: TextStatusBean, pageCount: Int) {
                        if (!isAlive()) return
                        if (bean.speak == 0) {
                            inputDialog.show(childFragmentManager)
                        } else {
                            ToastUtils.showToast(context!!, "禁言剩余时间" + bean.time)
                        }
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastUtils.showToast(context!!, msg)
                    }
                })
            }

        })
        (requireView().findViewById<View>(R.id.word_chat_btn) as ImageView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                NetService.getInstance(context!!).sendText(ChattingManager.getRoomId(), "", object : Callback<TextStatusBean> {
                    override fun isAlive(): Boolean {
                        return (context as BaseActivity).isActivityAlive()
                    }

                    override fun onSuccess(code: Int, bean: TextStatusBean, pageCount: Int) {
                        if (!isAlive()) return
                        if (bean.speak == 0) {
                            inputDialog.show(childFragmentManager)
                        } else {
                            ToastUtils.showToast(context!!, "禁言剩余时间" + bean.time)
                        }
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastUtils.showToast(context!!, msg)
                    }
                })
            }

        })
        (requireView().findViewById<View>(R.id.emoji_btn) as ImageView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                emojiDialog.show(childFragmentManager)
            }

        })
        (requireView().findViewById<View>(R.id.apply_list_btn) as ImageView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                applyListDialog.show(childFragmentManager)
                (requireView().findViewById<View>(R.id.apply_notice) as TextView).visibility = View.GONE
            }

        })
        (requireView().findViewById<View>(R.id.msg_btn) as ImageView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                msgListDialog.show(childFragmentManager)
                if (ChattingManager.getRoomType() == 2) {
                    (requireView().findViewById<View>(R.id.station_msg_notice) as TextView).visibility = View.GONE
                } else {
                    (requireView().findViewById<View>(R.id.msg_notice) as TextView).visibility = View.GONE

                }
            }

        })
        (requireView().findViewById<View>(R.id.station_msg_btn) as ImageView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                msgListDialog.show(childFragmentManager)
                if (ChattingManager.getRoomType() == 2) {
                    (requireView().findViewById<View>(R.id.station_msg_notice) as TextView).visibility = View.GONE
                } else {
                    (requireView().findViewById<View>(R.id.msg_notice) as TextView).visibility = View.GONE

                }
            }

        })
        (requireView().findViewById<View>(R.id.mic_go_btn) as TextView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // A getMicState() of 0 means the user holds no seat, so the button offers to go
                // up; any other value asks to step down.
                if (ChattingManager.getMicState() == 0) {
                    // not on a mic yet: go up directly or ask to apply, depending on the mic mode
                    when (micIndex) {
                        // With way 0, changeMic with seat -1 runs at once while MicView reports a
                        // free seat. When every seat is taken, the user is offered an application
                        // instead.
                        0 -> {
                            if ((requireView().findViewById<View>(R.id.mic_rv) as MicView).hasFreeSeat()) {
                                ChattingManager.changeMic(mContext!!, -1, false)
                            } else {
                                val dialog = CommonDialog(mContext!!)
                                dialog.setTitleText("申请上麦")
                                dialog.setMessageText("当前麦序已满，是否申请上麦")
                                dialog.setNegativeButton("取消", View.OnClickListener { dialog.dismiss() })
                                dialog.setPositiveButton("确定", object : View.OnClickListener {
                                    override fun onClick(view: View) {
                                        ChattingManager.applyMic(mContext!!)
                                        dialog.dismiss()
                                    }
                                })
                                dialog.show()
                            }
                        }
                        // With way 1, the user goes up directly only with a mic privilege above 0.
                        // Without it the user may only apply, whether or not a seat is free.
                        1 -> {
                            if (ChattingManager.getMicPrivilege() > 0) {
                                if ((requireView().findViewById<View>(R.id.mic_rv) as MicView).hasFreeSeat()) {
                                    ChattingManager.changeMic(mContext!!, -1, false)
                                } else {
                                    val dialog = CommonDialog(mContext!!)
                                    dialog.setTitleText("申请上麦")
                                    dialog.setMessageText("当前麦序已满，是否申请上麦")
                                    dialog.setNegativeButton("取消", View.OnClickListener { dialog.dismiss() })
                                    dialog.setPositiveButton("确定", object : View.OnClickListener {
                                        override fun onClick(view: View) {
                                            ChattingManager.applyMic(mContext!!)
                                            dialog.dismiss()
                                        }
                                    })
                                    dialog.show()
                                }
                            } else {
                                val context = mContext!!
                                val dialog = CommonDialog(context)
                                dialog.setTitleText("申请上麦")
                                dialog.setMessageText("当前房间仅邀请上麦，是否申请上麦")
                                dialog.setNegativeButton("取消", View.OnClickListener { dialog.dismiss() })
                                dialog.setPositiveButton("确定", object : View.OnClickListener {
                                    override fun onClick(view: View) {
                                        ChattingManager.applyMic(mContext!!)
                                        dialog.dismiss()
                                    }
                                })
                                dialog.show()
                            }
                        }
                    }
                } else {
                    // changeMic with seat 0 is sent only after the user confirms the dialog.
                    val context = mContext!!
                    val dialog = CommonDialog(context)
                    dialog.setTitleText("下麦确认")
                    dialog.setMessageText("是否下麦")
                    dialog.setNegativeButton("取消", View.OnClickListener { dialog.dismiss() })
                    dialog.setPositiveButton("确定", object : View.OnClickListener {
                        override fun onClick(view: View) {
                            ChattingManager.changeMic(mContext!!, 0, false)
                            dialog.dismiss()
                        }
                    })
                    dialog.show()
                }
            }

        })
        (requireView().findViewById<View>(R.id.station_send_gift_btn) as ImageView).setOnClickListener(object : View.OnClickListener {
            // showGiftList fills GiftManager's receivers before the gift list loads. The dialog
            // then opens for userInfo with false as its fourth argument, whereas the user menu and
            // the user list pass true.
            override fun onClick(v: View) {
                showGiftList()
                GiftManager.getInstance().loadGiftList(context, object : GiftManager.GiftSendCallback {
                    override fun onLoaded() {
                        if (userInfo != null)
                            giftDialog.showToUser(userInfo!!.nickname, userInfo!!.user_id, userInfo!!.face, false, childFragmentManager)
                    }

                })
            }
        })
        (requireView().findViewById<View>(R.id.send_gift_btn) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showGiftList()
                GiftManager.getInstance().loadGiftList(context, object : GiftManager.GiftSendCallback {
                    override fun onLoaded() {
                        if (userInfo != null)
                            giftDialog.showToUser(userInfo!!.nickname, userInfo!!.user_id, userInfo!!.face, false, childFragmentManager)
                    }

                })
            }
        })
        (requireView().findViewById<View>(R.id.station_mic_status) as ImageView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                ChattingManager.switchMicStatus(mContext!!)
            }

        })
        (requireView().findViewById<View>(R.id.mic_status) as ImageView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                ChattingManager.switchMicStatus(mContext!!)
            }

        })
        (requireView().findViewById<View>(R.id.new_msg_tv) as TextView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                (requireView().findViewById<View>(R.id.word_list) as RecyclerView).scrollToPosition(wordListAdapter.itemCount - 1)
            }

        })
        (requireView().findViewById<View>(R.id.chat_popularity_tv) as TextView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // The popularity text opens the rank dialog with its defaults, while rank_ll and
                // hour_rank_tv pass the room-rank type with 1 and 2 respectively.
                roomRankDialog = RoomRankDialog()
                roomRankDialog?.show(childFragmentManager)
            }

        })
        (requireView().findViewById<View>(R.id.rank_ll) as LinearLayout).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                roomRankDialog = RoomRankDialog.newInstance(CommonConfig.getRoomRankType(), 1)
                roomRankDialog?.show(childFragmentManager)
            }

        })
        (requireView().findViewById<View>(R.id.hour_rank_tv) as TextBannerView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                roomRankDialog = RoomRankDialog.newInstance(CommonConfig.getRoomRankType(), 2)
                roomRankDialog?.show(childFragmentManager)
            }

        })
        (requireView().findViewById<View>(R.id.music_iv) as ImageView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // Creates a new option dialog on each tap. Its close option hides this layout's
                // music icon, and its list option opens the shared musicDialog.
                musicOptionDialog = MusicOptionDialog(mContext!!)
                musicOptionDialog?.setOnOptionListener(object : MusicOptionDialog.OnOptionListener {
                    override fun onCloseMusic() {
                        (requireView().findViewById<View>(R.id.music_iv) as ImageView).visibility = View.GONE
                    }

                    override fun onOpenMusicList() {
                        musicDialog.show(childFragmentManager)
                    }

                })
                musicOptionDialog?.show()
            }

        })
        (requireView().findViewById<View>(R.id.station_music_iv) as ImageView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                musicOptionDialog = MusicOptionDialog(mContext!!)
                musicOptionDialog?.setOnOptionListener(object : MusicOptionDialog.OnOptionListener {
                    override fun onCloseMusic() {
                        (requireView().findViewById<View>(R.id.station_music_iv) as ImageView).visibility = View.GONE
                    }

                    override fun onOpenMusicList() {
                        musicDialog.show(childFragmentManager)
                    }

                })
                musicOptionDialog?.show()
            }

        })
    }

    /**
     * Opens the more-operations sheet and routes each of its actions either to this fragment or to
     * ChattingManager.
     */
    private fun showMoreDialog() {
        // The pressed icon shows while the sheet is open, and onMoreIconNormal switches it back.
        // Station rooms (type 2) leave their own more button unchanged.
        if (ChattingManager.getRoomType() != 2) {
            (view!!.findViewById(R.id.more_btn) as ImageView).setImageResource(R.drawable.chatting_room_icon_more_p)
        }
        // A fresh sheet is created per open and kept in moreOperateDialog, so a back press can
        // close it.
        moreOperateDialog = ChattingMoreOperateNewDialog()
        moreOperateDialog?.setListener(object : ChattingMoreOperateNewDialog.OperateListener {
            override fun onResetState() {
                resetState()
            }

            override fun onStartCountdown() {
                callStartCountdown()
            }

            override fun onCloseGift() {
                GiftManager.getInstance().reset()
            }

            override fun onShowVoiceSettings() {
                voiceSettingDialog = VoiceSettingDialog()
                voiceSettingDialog?.show(childFragmentManager)
            }

            override fun onUpdateNewMsg(msgCount: Int) {
                callUpdateNewMsg(msgCount)
            }

            override fun onShowMessages() {
                callShowMessageAt(ChattingManager.getRoomId(), 0)
            }

            // Flips ChattingManager.isMuted. The sheet only asks for the toggle and passes no
            // value.
            override fun onToggleLock() {
                ChattingManager.isMuted = !ChattingManager.isMuted
            }

            override fun onClearMic() {
                // The clear dialog is told how many seats MicView holds. The count the user picks
                // reaches clearMicCharm only after a second confirmation.
                clearMikeDialog = ClearMikeDialog.newInstance((view!!.findViewById(R.id.mic_rv) as MicView).data.size)
                clearMikeDialog?.setListener(object : ClearMikeDialog.ClearListener {
                    override fun onClear(micCount: Int) {
                        val mikeDialog = CommonDialog(mContext!!)
                        mikeDialog.setTitleText("提示")
                        mikeDialog.setMessageText("是否清除麦序魅力值？")
                        mikeDialog.setNegativeButton("取消", View.OnClickListener { mikeDialog.dismiss() })
                        mikeDialog.setPositiveButton("清除", object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                ChattingManager.clearMicCharm(mContext!!, micCount)
                                mikeDialog.dismiss()
                            }
                        })
                        mikeDialog.show()
                    }
                })
                // Shown with fragmentManager, like the sheet itself, instead of
                // childFragmentManager.
                clearMikeDialog?.show(fragmentManager)
            }

            override fun onRequestPermission() {
                requestWritePermission()
            }

            override fun onMoreIconNormal() {
                if (ChattingManager.getRoomType() != 2) {
                    (view!!.findViewById(R.id.more_btn) as ImageView).setImageResource(R.drawable.chatting_room_icon_more_n)
                }
            }

            override fun onCloseRoom() {
                val closeDialog = CommonDialog(mContext!!)
                closeDialog.setTitleText("提示")
                closeDialog.setMessageText("是否关闭房间？")
                closeDialog.setNegativeButton("取消", View.OnClickListener { closeDialog.dismiss() })
                closeDialog.setPositiveButton("确定", object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Uses the room icon from hostInfo, which bindRoomInfo sets before this
                        // sheet can open.
                        ChattingManager.closeRoom(mContext!!, hostInfo!!.icon!!)
                        closeDialog.dismiss()
                    }
                })
                closeDialog.show()
            }

            // Opens the room-editing route with request code 101. For that code, onActivityResult
            // broadcasts UPDATE_CHAT_INFO.
            override fun onCreateChat() {
                ARouter.getInstance().build("/app/create_chat")
                        .withString("chat_id", ChattingManager.getRoomId())
                        .withInt("type", ChattingManager.getRoomType())
                        .navigation(activity, 101)
            }
        })
        moreOperateDialog?.show(fragmentManager)
    }

    /**
     * Builds the receiver list the gift dialog offers and hands it to GiftManager. In both
     * branches the first receiver is userInfo with type 0, and nothing happens while userInfo is
     * null.
     */
    fun showGiftList() {
        if (userInfo == null) {
            return
        }
        // A station room has only that one receiver; any other room also adds the users in
        // occupied seats.
        if (ChattingManager.getRoomType() == 2) {
            val giftList = ArrayList<GiftInfoBean.ListBean>()
            val bean = GiftInfoBean.ListBean()
            bean.nickname = userInfo?.nickname
            bean.face = userInfo?.face
            bean.type = 0
            bean.user_id = userInfo!!.user_id
            giftList.add(bean)
            GiftManager.getInstance().setGiftList(giftList)
        } else {
            val giftList = ArrayList<GiftInfoBean.ListBean>()
            val bean = GiftInfoBean.ListBean()
            bean.nickname = userInfo?.nickname
            bean.face = userInfo?.face
            bean.type = 0
            bean.user_id = userInfo!!.user_id
            giftList.add(bean)
            // For example, seats holding user 5, nobody (user_id 0) and the current user give the
            // list userInfo followed by user 5.
            val micList = (view!!.findViewById(R.id.mic_rv) as MicView).getData()
            for (mic in micList) {
                // Empty seats (user_id 0 or below) are skipped, as is the seat of
                // UserManager.ShareDefaults.getUserId().
                if (mic.user_id > 0 && mic.user_id != UserManager.ShareDefaults.getUserId()) {
                    val micReceiver = GiftInfoBean.ListBean()
                    micReceiver.nickname = mic.nickname
                    micReceiver.user_id = mic.user_id
                    micReceiver.face = mic.face
                    micReceiver.type = mic.type
                    giftList.add(micReceiver)
                }
            }
            GiftManager.getInstance().setGiftList(giftList)
        }
    }

    /**
     * The room's details as loaded again: the host, the user's standing, the seats and labels. The
     * station layout, with its prompt timer, is bound once per entry, by bindRoomInfo.
     */
    private fun callApplyRoomInfo(info: ChatRoomInfo) {
        hostInfo = info.host_info
        userInfo = info.user_host
        userStatus = info.user_status
        ChattingManager.setUserStatus(info.user_status)
        // Rebinding a station room here would run bindStationLayout again. That would schedule
        // another addWordMsg prompt and, for the owner, start another live-time coroutine.
        if (info.host_info.room_type != 2) bindRoomLayout(info)
    }

    /** Loads the room's details again. */
    private fun resetState() {
        loadRoomInfo()
    }

    /** Starts the hour-rank and stay timers again. */
    private fun callStartCountdown() {
        startHourTimer()
    }

    /** Shows [msgCount] new messages on the badge. */
    private fun callUpdateNewMsg(msgCount: Int) {
        newMsgCount = msgCount
        // A count of 0 hides the tip. Unlike appendWordMessages, this path applies no 99+ cap.
        requireView().findViewById<TextView>(R.id.new_msg_tv).visibility = if (msgCount > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.new_msg_tv).text = "$msgCount" + "条新消息"
    }

    /** The room's private messages ([type] 0), or the input to write to a user ([type] 1). */
    private fun callShowMessageAt(target: String, type: Int) {
        if (type == 0) msgListDialog.show(childFragmentManager) else inputDialog.show(childFragmentManager)
    }

    /** Forgets the new-message count of the room left. */
    private fun resetMessageView() {
        newMsgCount = 0
        newMsgTipPosition = 0
    }

    /** Empties the seats of the room left. */
    private fun clearViewCache() {
        requireView().findViewById<MicView>(R.id.mic_rv).setData(ArrayList())
    }

    /** Closes this room's screen once another room is open. */
    private fun leaveRoom() {
        callback?.onDismiss()
    }

    /**
     * errorDialog is created once and reused. Every failed loadRoomInfo except status code 1011
     * shows it.
     */
    private fun showErrorDialog() {
        errorDialog = CommonDialog(mContext!!)
        errorDialog.setTitleText("提示")
        errorDialog.setMessageText("获取房间信息失败，刷新重试")
        // The refresh button retries loadRoomInfo and closes the dialog; another failure shows it
        // again.
        errorDialog.setPositiveButton("刷新", object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadRoomInfo()
                errorDialog.dismiss()
            }
        })
    }

    /**
     * Builds a system-style message carrying the current user's profile and posts it countdownSeconds
     * seconds later. Each call replaces timer and timerTask, and userInfo must be set by
     * the time the task fires.
     */
    private fun addWordMsg(msgType: MsgType) {
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                // Timer tasks run on the timer's own thread, so the message is built and appended
                // on the UI thread. If the fragment no longer has an activity, the prompt is
                // dropped.
                activity?.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (msgType == MsgType.RADIO_ATTENTION) {
                            // An attention prompt is only added while ChattingManager.getFollowStatus()
                            // is 0. Other message types are always added when the timer fires.
                            if (ChattingManager.getFollowStatus() == 0) {
                                // The prompt is added to ChattingManager's list and then appended
                                // to the view. Every locally built message in this class goes
                                // through the same two steps.
                                val msgBean = MsgBean(msgType, "", ChattingManager.getRoomId(), "", "",
                                        0, 0, 0L, null, null, null, null,
                                        UserInfo(), UserInfo(type = 2, user_id = userInfo!!.user_id,
                                                face = userInfo!!.face,
                                                nickname = userInfo!!.nickname,
                                                seat_frame = userInfo!!.seat_frame,
                                                activity_pic = userInfo!!.activity_pic,
                                                wealth_level = userInfo!!.wealth_level,
                                                first_sign = userInfo!!.first_sign))
                                ChattingManager.addMsg(msgBean)
                                appendWordMessages(mutableListOf(msgBean))
                            }
                        } else {
                            val msgBean = MsgBean(msgType, "", ChattingManager.getRoomId(), "", "",
                                    0, 0, 0L, null, null, null, null,
                                    UserInfo(), UserInfo(type = 2, user_id = userInfo!!.user_id,
                                            face = userInfo!!.face,
                                            nickname = userInfo!!.nickname,
                                            seat_frame = userInfo!!.seat_frame,
                                            activity_pic = userInfo!!.activity_pic,
                                            wealth_level = userInfo!!.wealth_level,
                                            first_sign = userInfo!!.first_sign))
                            ChattingManager.addMsg(msgBean)
                            appendWordMessages(mutableListOf(msgBean))
                        }
                    }
                })
            }
        }
        // One-shot delay in milliseconds: with countdownSeconds 60 the task fires once after 60 × 1000 =
        // 60000 ms and is not repeated.
        timer?.schedule(timerTask, countdownSeconds!! * 1000.toLong())
    }

    /**
     * Reloads the room details through the endpoint for the room type and applies them with
     * callApplyRoomInfo.
     */
    fun loadRoomInfo() {
        if (ChattingManager.getRoomType() == 2) {
            NetService.getInstance(mContext!!).radioChatDetail(ChattingManager.getRoomId(), object :
                    Callback<ChatRoomInfo> {
                override fun onSuccess(statusCode: Int, bean: ChatRoomInfo, extra: Int) {
                    // The headline cost is stored before the rest of the room data is applied.
                    ChattingManager.setHeadlineCost(bean.user_status.headline_cost)
                    callApplyRoomInfo(bean)
                }

                override fun onError(msg: String, throwable: Throwable, statusCode: Int) {
                    // Failures with status code 1011 are ignored silently; every other failure
                    // opens the refresh dialog.
                    if (statusCode == 1011) {
                        return
                    }
                    errorDialog.show()
                }

                override fun isAlive(): Boolean {
                    return isFragmentAlive()
                }
            })
        } else {
            NetService.getInstance(mContext!!).getChatRoomInfo(ChattingManager.getRoomId(), object :
                    Callback<ChatRoomInfo> {
                override fun onSuccess(statusCode: Int, bean: ChatRoomInfo, extra: Int) {
                    ChattingManager.setHeadlineCost(bean.user_status.headline_cost)
                    callApplyRoomInfo(bean)
                }

                override fun onError(msg: String, throwable: Throwable, statusCode: Int) {
                    if (statusCode == 1011) {
                        return
                    }
                    errorDialog.show()
                }

                override fun isAlive(): Boolean {
                    return isFragmentAlive()
                }
            })
        }
    }

    /**
     *
     * 读取消息记录
     *
     */
    private fun loadMsgHistory() {
        // History is requested once, at creation. MsgHistoryCallback receives this fragment
        // together with the answer.
        NetService.getInstance(mContext!!).getMsgHisroyList(ChattingManager.getRoomId(),
                MsgHistoryCallback(this))
    }

    /** 读取房间用户ID */
    private fun loadMicUserList() {
        NetService.getInstance(mContext!!).roomUidList(ChattingManager.getRoomId(), object : Callback<List<UserInfo>> {
            override fun onSuccess(statusCode: Int, bean: List<UserInfo>, extra: Int) {
                // Each success replaces the previous list with a new one, so users who left are
                // dropped. Errors leave the previous list in place.
                onlineUserIds = ArrayList()
                for (i in bean) {
                    onlineUserIds.add(i.user_id)
                }
                ChattingManager.setOnlineUsers(onlineUserIds)
            }

            override fun onError(msg: String, throwable: Throwable, statusCode: Int) {
            }

            override fun isAlive(): Boolean {
                return isFragmentAlive()
            }
        })
    }

    private fun loadRadioBanner() {
        NetService.getInstance(mContext!!).getRadioBanner(
            getString(R.string.banner_type),
            if (ChattingManager.getRoomType() == 2) CommonConfig.radioBannerType() else CommonConfig.chatBannerType(),
            object : Callback<List<BannerBean>> {
                override fun onSuccess(code: Int, bean: List<BannerBean>, time: Int) {
                    bannerList.clear()
                    if (bean.isNotEmpty()) {
                        bannerList.addAll(bean)
                        // firstRechargeBanner ends up as the last banner of the first-recharge
                        // mold, but only while is_first is 0. That one banner is then removed.
                        // With no match, the fresh BannerBean is what gets passed to remove.
                        var firstRechargeBanner = BannerBean()
                        bannerList.forEach { banner ->
                            if (banner.getMold() == CommonConfig.firstRechargeMold() && userStatus!!.is_first == 0)
                                firstRechargeBanner = banner
                        }
                        bannerList.remove(firstRechargeBanner)
                    }
                    // view is null once the fragment's view is gone, and in that case the banner
                    // is left alone.
                    view?.findViewById<Banner>(R.id.banner)?.setData(bannerList)?.start()
                }

                override fun onError(error: String, throwable: Throwable, errorCode: Int) {
                    ToastUtils.showError(mContext!!, error)
                }

                override fun isAlive(): Boolean {
                    return isFragmentAlive()
                }
            }
        )
    }

    /**
     * Follows the other side of the room. A station room follows the room's user through
     * addConcern; any other room follows the room itself through followChat.
     */
    private fun toggleFollow() {
        if (ChattingManager.getRoomType() == 2) {
            com.elnoren.common.net.NetService.getInstance(context!!).addConcern(
                UserManager.token(),
                userInfo!!.user_id.toString(),
                object : Callback<FollowBean> {
                    override fun onSuccess(code: Int, bean: FollowBean, time: Int) {
                        // On success the station follow button disappears, and ChattingManager's
                        // room type is set to 1 before the greeting is sent.
                        ToastUtils.showSuccess(context!!, "")
                        requireView().findViewById<TextView>(R.id.station_follow_btn).visibility = View.GONE
                        val random = Random()
                        val textArr = arrayOf("斯人若彩虹 遇上方知有 你好 我关注你了", "听见你声音的那一刻起，我便被你吸引了～", "我在等风，也在等你。哈喽，我关注你了～", "与君初相识，犹如故人归。我觉得我们在哪遇到过，我关注你了～", "世间所有的相遇，都是久别重逢。我关注你了～", "我追寻了半生的夏天，你一笑便是了。我关注你了～", "无论明天如何，我们已经拥有今天了。哈喽，我关注你了……", "你的过去我来不及参与，你的未来我奉陪到底。你好，我关注你了～", "你静静地居住在我的心里，如同满月居于夜空。你好，我关注你了～", "你笑起来真像好天气。哈喽，我关注你了～")
                        ChattingManager.setRoomType(1)
                        // nextInt(10) gives 0 to 9, which picks one of the ten greetings. The
                        // greeting goes out as a private text to userInfo.
                        sendTextMessage(textArr[random.nextInt(10)])
                        // SPECIAL_MSG is broadcast to the room with empty content after the
                        // private greeting.
                        ChattingManager.sendMessage(MsgType.SPECIAL_MSG, "", ChattingManager.getRoomId())
                        // When is_guard is -1, a join-guard prompt from userInfo is also added
                        // locally, built the same way as in addWordMsg.
                        if (userStatus!!.is_guard == -1) {
                            var msg = MsgBean(
                                MsgType.RADIO_JOIN_GUARD,
                                "",
                                ChattingManager.getRoomId(),
                                "",
                                "",
                                0,
                                0,
                                0L,
                                null,
                                null,
                                null,
                                toUserInfo = UserInfo(),
                                fromUserInfo = UserInfo(type = 2, user_id = userInfo!!.user_id,
                                    face = userInfo!!.face,
                                    nickname = userInfo!!.nickname,
                                    seat_frame = userInfo!!.seat_frame,
                                    activity_pic = userInfo!!.activity_pic,
                                    wealth_level = userInfo!!.wealth_level,
                                    first_sign = userInfo!!.first_sign
                                )
                            )
                            ChattingManager.addMsg(msg)
                            appendWordMessages(mutableListOf(msg))
                        }
                    }

                    override fun onError(error: String, throwable: Throwable, errorCode: Int) {}
                    override fun isAlive(): Boolean {
                        return isFragmentAlive()
                    }
                }
            )
        } else {
            NetService.getInstance(mContext!!).followChat(ChattingManager.getRoomId(), object : Callback<FollowResultBean> {
                override fun onSuccess(code: Int, bean: FollowResultBean, time: Int) {
                    // The box shows the server's answer: it is checked only when the answer's type
                    // is 0.
                    requireView().findViewById<CheckBox>(R.id.follow_btn).isChecked = bean.getType() == 0
                    // ROOM_COLLECT is broadcast only when the box ends up checked and is_send() is
                    // 1.
                    if (requireView().findViewById<CheckBox>(R.id.follow_btn).isChecked && bean.is_send() == 1) {
                        ChattingManager.sendMessage(MsgType.ROOM_COLLECT, "", ChattingManager.getRoomId())
                    }
                }

                override fun onError(error: String, throwable: Throwable, errorCode: Int) {
                    ToastUtils.showError(mContext!!, error)
                }

                override fun isAlive(): Boolean {
                    return (isFragmentAlive())
                }
            })
        }
    }

    /**
     * The hour timer's thread calls these accessors as well as the UI thread.
     */
    fun setStayTime(value: Int) {
        stayTime = value
    }

    fun getStayTime(): Int {
        return stayTime
    }

    /**
     * Works for station rooms only. It starts the 10-second hour-rank poll and, once enough ticks
     * have built up, reports the stay.
     */
    private fun startHourTimer() {
        if (ChattingManager.getRoomType() != 2) {
            return
        }
        // A new Timer is created on every call, for example each time the fragment is shown again
        // or the more sheet asks for a countdown.
        hourTimer = Timer()
        hourTimerTask = object : TimerTask() {
            override fun run() {
                // The stay counter grows by one per run, including the first run at time 0.
                setStayTime(getStayTime() + 1)

                NetService.getInstance(context!!).radioHourInfo(ChattingManager.getRoomId(), object : Callback<RadioHourInfoBean> {
                    override fun onSuccess(code: Int, bean: RadioHourInfoBean, time: Int) {
                        // The rank text alternates between the pink text and the distance text, or
                        // shows the pink text alone when the distance is empty.
                        view?.findViewById<TextBannerView>(R.id.hour_rank_tv)?.setTextList(
                            if (bean.getDistance().isNotEmpty()) listOf(bean.getPink(), bean.getDistance()) else listOf(bean.getPink()), true
                        )
                        // Pushes the hour data into the banner as a BannerBean of the hour-rank
                        // mold.
                        view?.findViewById<Banner>(R.id.banner)?.updateBanner(
                            BannerBean("", bean.getUrl(), CommonConfig.hourRankMold(), bean.getPrice(), bean.getShare_num(), bean.getFollow_num())
                        )
                    }

                    override fun isAlive(): Boolean {
                        return (isFragmentAlive())
                    }

                    override fun onError(error: String, throwable: Throwable, errorCode: Int) {}
                })

            }
        }

        // Runs once at once and then every 10000 ms.
        hourTimer?.schedule(hourTimerTask, 0, 10000)

        // This check runs once per call, not once per tick. stayReport is sent only when 31 or
        // more runs, about 300 seconds of polling, have built up before this call.
        if (getStayTime() > 30) {
            NetService.getInstance(context!!).stayReport(ChattingManager.getRoomId(), object : Callback<AppearBean> {
                override fun onSuccess(code: Int, bean: AppearBean, time: Int) {
                    // The counter goes back to 0 only when the answer asks for a toast.
                    if (bean.isShow_toast()) {
                        setStayTime(0)
                        ToastUtils.showSuccess(context!!, bean.getText())
                    }
                }

                override fun isAlive(): Boolean {
                    return (isFragmentAlive())
                }

                override fun onError(error: String, throwable: Throwable, errorCode: Int) {}
            })
        }
    }

    private fun loadRedPacketBase() {
        NetService.getInstance(context!!).getRedPacketBaseData(ChattingManager.getRoomId(), object : Callback<RedPacketBaseBean> {
            override fun onSuccess(code: Int, bean: RedPacketBaseBean, time: Int) {
                redPacketBase = bean
                // The list is replaced by the server's collections, so packets added earlier from
                // room messages are dropped.
                redPackets.clear()
                redPackets.addAll(bean.collections)
                if (redPackets.isNotEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.red_packet_layout).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.red_packet_num_tv).text = "${redPackets.size}"
                    // expired_at is compared in seconds, hence the ×1000: a packet that expires 45
                    // s from now gives a 45000 ms countdown.
                    startRedPacketTimer(redPackets[0].expired_at * 1000 - System.currentTimeMillis())
                } else {
                    requireView().findViewById<LinearLayout>(R.id.red_packet_layout).visibility = View.GONE
                    autoScroll = true
                }
            }

            override fun isAlive(): Boolean {
                return (isFragmentAlive())
            }

            override fun onError(error: String, throwable: Throwable, errorCode: Int) {}
        })
    }

    private fun sendTextMessage(msg: String) {
        val msgBean = C2CMsgFactory.create(1, msg)
        // Sends the text privately to userInfo through UnreadMessageManager. C2CMessageCallback
        // receives the message that C2CMsgFactory built with type 1.
        UnreadMessageManager.sendText(userInfo!!.user_id.toString(), msg, C2CMessageCallback(msgBean))
    }

    private fun clearPublicChat() {
        // Only a role above 0 may clear the chat. The CLEAR_CHAT message carries the current
        // user's nickname in its text.
        if (ChattingManager.getUserRole() > 0) {
            ChattingManager.sendMessage(MsgType.CLEAR_CHAT, "${UserManager.getUserInfo()!!.nickname}清理了公屏聊天", ChattingManager.getRoomId())
        } else {
            ToastUtils.showInfo(mContext!!, "您没有该权限哦")
        }
    }

    /**
     * 开启关闭屏蔽公屏
     */
    private fun toggleScreen(b: Int) {
        // Uses the same role rule as clearPublicChat. b is sent as text: 1 closes the public chat
        // and any other value opens it, and the broadcast message type and text follow the same
        // choice.
        if (ChattingManager.getUserRole() > 0) {
            NetService.getInstance(context!!)
                .chatCloseScreen(
                    b.toString(),
                    ChattingManager.getRoomId(),
                    object : Callback<BaseBean> {
                        override fun onSuccess(i: Int, bean: BaseBean, i1: Int) {
                            ChattingManager.sendMessage(
                                if (b == 1) {
                                    MsgType.CLOSE_CHAT
                                } else {
                                    MsgType.OPEN_CHAT
                                },
                                StringBuilder()
                                    .append(UserManager.getUserInfo()!!.nickname)
                                    .append(
                                        if (b == 1) {
                                            "关闭了"
                                        } else {
                                            "开启了"
                                        }
                                    )
                                    .append("公屏聊天")
                                    .toString(),
                                ChattingManager.getRoomId()
                            )
                        }

                        override fun isAlive(): Boolean {
                            return isFragmentAlive()
                        }

                        override fun onError(msg: String, throwable: Throwable, i: Int) {
                            ToastUtils.showError(context!!, msg)
                        }

                    })
        } else {
            ToastUtils.showToast(context!!, "您没有该权限哦")
        }
    }

    /**
     * 关闭超级语音房
     */
    private fun closeSuperRoom() {
        // Success needs no change on screen; only failures are shown.
        NetService.getInstance(context!!)
            .superRoomClose(
                ChattingManager.getRoomId(),
                object : Callback<BaseBean> {
                    override fun onSuccess(i: Int, bean: BaseBean, i1: Int) {
                    }

                    override fun isAlive(): Boolean {
                        return isFragmentAlive()
                    }

                    override fun onError(msg: String, throwable: Throwable, i: Int) {
                        ToastUtils.showError(context!!, msg)
                    }
                }
            )
    }

    /**
     * 绑定房间信息
     */
    private fun bindRoomInfo(info: ChatRoomInfo) {
        // Share texts go into shareDialog first, so initDialogs must already have run.
        shareDialog.content = info.share_desc
        shareDialog.title = info.share_title
        shareDialog.imageUrl = info.share_icon
        shareDialog.link = info.share_url
        this.hostInfo = info.host_info
        this.userInfo = info.user_host
        // ChattingManager gets the host user, room type and status fields before any layout is
        // bound, because the layout code reads the room type back from it.
        ChattingManager.setHostUser(info.user_host)
        this.userStatus = info.user_status
        ChattingManager.setRoomType(info.host_info.room_type)

        ImageLoader.load(context!!
            , info.host_info.backdrop, findViewById(R.id.chat_bg)
            , R.drawable.common_default_bg
        )

        GiftManager.getInstance().setBalance(info.user_status.balance)
        GiftManager.getInstance().setLuckyBalance(info.user_status.lucky)
        ChattingManager.setScreen(info.user_status.screen)
        ChattingManager.setHostUserId(info.user_host.user_id)
        ChattingManager.setUserStatus(info.user_status)
        ChattingManager.setBackdrop(info.host_info.backdrop)
        ChattingManager.setOnlineNum(info.host_info.online_int)
        ChattingManager.setFollowStatus(info.host_info.is_follow)

        // The station gift button is hidden when isRoomHost() is true.
        findViewById<ImageView>(R.id.station_send_gift_btn).visibility = (if (ChattingManager.isRoomHost()) View.GONE else View.VISIBLE)

        // On entering a room that ChattingManager does not yet count as joined, everything left
        // from the previous room is cleared: the live clock, the prompt timer, open dialogs, the
        // new-message state, the seats and, unless autoScroll is false, the message list.
        if (!ChattingManager.isInRoom()) {
            if (job != null) {
                job?.cancel()
            }

            if (timerTask != null) {
                timerTask!!.cancel()
            }

            if (timer != null) {
                timer!!.cancel()
            }

            dismissAllDialogs()

            findViewById<TextView>(R.id.new_msg_tv).visibility = (View.GONE)
            resetMessageView()
            clearViewCache()

            if (autoScroll == true) {
                ChattingManager.setMsgList(ArrayList<MsgBean>())
            }
        }

        // Requests fresh details right away. The layout below is bound from the data passed in,
        // and callApplyRoomInfo refines it when the answer arrives.
        loadRoomInfo()
        // The music icon follows the playback state. While playing, the icon for the room type is
        // shown; otherwise both icons are stopped and hidden.
        if (ChattingManager.isMusicPlaying()) {
            findViewById<ImageView>(if (ChattingManager.getRoomType() == 2) R.id.station_music_iv else R.id.music_iv).visibility = (View.VISIBLE)
        } else {
            findViewById<ImageView>(R.id.station_music_iv).clearAnimation()
            findViewById<ImageView>(R.id.station_music_iv).visibility = (View.GONE)
            findViewById<ImageView>(R.id.music_iv).clearAnimation()
            findViewById<ImageView>(R.id.music_iv).visibility = (View.GONE)
        }

        // Room type 2 selects the station layout; any other type selects the seat layout.
        when (info.host_info.room_type) {
             2 -> {
                bindStationLayout(info)
             }
            else -> {
                bindRoomLayout(info)
            }
        }
        // The adapter is pointed at ChattingManager's message list after any clearing above.
        wordListAdapter.setItems(
            ChattingManager.getMsgList()
        )
        // Setting the joined flag makes later binds skip the clearing block above for as long as
        // the flag stays set.
        ChattingManager.setInRoom(true)
        autoScroll = true
        // Reloads the online users and the red packets for this room.
        loadMicUserList()
        loadRedPacketBase()
    }

    /**
     * 绑定房间信息
     */
    private fun bindRoomLayout(b: ChatRoomInfo) {
        // Shows the seat-room views and hides the station ones, then fills in the seats, host
        // card, counters and buttons.
        findViewById<ConstraintLayout>(R.id.input_layout).visibility = (View.VISIBLE)
        findViewById<RelativeLayout>(R.id.chatting_title_layout).visibility = (View.VISIBLE)
        findViewById<ConstraintLayout>(R.id.common_top_layout).visibility = (View.VISIBLE)
        findViewById<ConstraintLayout>(R.id.station_toolbar).visibility = (View.GONE)
        findViewById<LinearLayout>(R.id.station_top_layout).visibility = (View.GONE)
        findViewById<ConstraintLayout>(R.id.station_input_layout).visibility = (View.GONE)
        findViewById<MicView>(R.id.mic_rv).setData(b.mic_list)
        // Posts the seat count on EventBus for subscribers elsewhere.
        EventBus.getDefault().post(MicNumBean(findViewById<MicView>(R.id.mic_rv).getData().size))

        // way decides how seats are taken: 0 lets users go up directly, and 1 needs a mic
        // privilege or an application. The mic_go_btn handler and handleMicApply both branch on
        // it.
        micIndex = b.host_info.way!!
        ChattingManager.setRoomGoodNumber(b.host_info.room_good_number!!)

        // user_status.type is used as a 1-based seat, with 0 for none; type 3, for example, checks
        // mic_list[2]. If that seat holds the current user, the user is marked on mic; otherwise
        // the manager's mic index is reset to 0.
        if (b.user_status.type != 0) {
            if (UserManager.getUserId() == b.mic_list!![b.user_status.type - 1].user_id) {
                ChattingManager.setOnMic(true)
            } else {
                ChattingManager.setMicIndex(0)
            }
        } else {
            ChattingManager.setMicIndex(0)
        }

        // The delay label starts hidden and is shown if any seat holds another user. Its text
        // stays 10ms until updateDelay reports a real value.
        findViewById<TextView>(R.id.delay_tv).visibility = (View.GONE)

        for (info in b.mic_list!!) {
            if (info.user_id > 0 && info.user_id != UserManager.getUserId()) {
                findViewById<TextView>(R.id.delay_tv).visibility = (View.VISIBLE)
            }
        }
        findViewById<TextView>(R.id.delay_tv).text = ("10ms")
        // The host charm starts from user_host.mike. Gift messages add to it by parsing the text
        // back, so it must stay a plain integer.
        findViewById<TextView>(R.id.host_charm_tv).text = b.user_host.mike.toString()

        // Only users with a role above 0 see the apply-list button.
        if (ChattingManager.getUserRole() > 0) {
            findViewById<ImageView>(R.id.apply_list_btn).visibility = (View.VISIBLE)
        } else {
            findViewById<ImageView>(R.id.apply_list_btn).visibility = (View.GONE)
        }

        // The room owner gets neither the follow box nor the mic button. Everyone else sees the
        // box checked only when is_follow is 1.
        if (ChattingManager.isRoomHost()) {
            findViewById<CheckBox>(R.id.follow_btn).visibility = (View.GONE)
            findViewById<TextView>(R.id.mic_go_btn).visibility = (View.GONE)
        } else {
            findViewById<CheckBox>(R.id.follow_btn).visibility = (View.VISIBLE)
            findViewById<TextView>(R.id.mic_go_btn).visibility = (View.VISIBLE)
            findViewById<CheckBox>(R.id.follow_btn).isChecked = (if (b.host_info.is_follow != 1) false else true)
        }

        // A good number other than 0 replaces the room id and gets its badge icon. A value of 0
        // shows the plain room id without an icon.
        findViewById<TextView>(R.id.room_id).text = ("ID:" + (if (b.host_info.room_good_number != 0) b.host_info.room_good_number else ChattingManager.getRoomId()))
        findViewById<TextView>(R.id.room_id).setCompoundDrawablesWithIntrinsicBounds(
            if (b.host_info.room_good_number != 0) R.drawable.chatting_room_icon_liang else 0
            , 0, 0, 0
        )
        findViewById<MarqueeTextView>(R.id.main_tv).text = (b.host_info.name)
        ImageLoader.load(
            context!!, b.user_host.face,
            findViewById<ImageView>(R.id.host_icon_iv), R.drawable.common_avter_placeholder
        )

        // A seat frame is drawn only when the host has one.
        if (TextUtils.isEmpty(b.user_host.seat_frame)) {
            findViewById<SimpleDraweeView>(R.id.host_seat_iv).visibility =
                (View.GONE)
        } else {
            findViewById<SimpleDraweeView>(R.id.host_seat_iv).visibility =
                (View.VISIBLE)
            findViewById<SimpleDraweeView>(R.id.host_seat_iv).setBackgroundResource(
                0
            )
            ImageLoader.loadDraweeImage(
                context!!, b.user_host.seat_frame,
                findViewById<SimpleDraweeView>(R.id.host_seat_iv), Int.MAX_VALUE
            )
        }

        findViewById<TextView>(R.id.host_name_tv).text = (b.user_host.nickname)
        findViewById<TextView>(R.id.chat_online_num).text = ("观看:" + b.host_info.online_int.toString())

        findViewById<ImageView>(R.id.host_icon_iv).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    showUserMenu(b.user_host)
                }
            })

        // state 0 shows the offline mark first. Otherwise status 2 shows the chatting_mic_disable
        // mark and any other status clears the mark.
        if (b.user_host.state == 0) {
            findViewById<TextView>(R.id.host_status).setBackgroundResource(R.drawable.chatting_host_offline)
        } else if (b.user_host.status != 2) {
            findViewById<TextView>(R.id.host_status).setBackgroundResource(R.drawable.chatting_transparent)
        } else {
            findViewById<TextView>(R.id.host_status).setBackgroundResource(R.drawable.chatting_mic_disable)
        }

        // The wave stays hidden until ChattingManager counts the room as joined. bindRoomInfo sets
        // that flag only after this call, so a first entry hides the wave and later reloads
        // through callApplyRoomInfo show it.
        findViewById<WaveView>(R.id.mic_water).visibility = (if (!ChattingManager.isInRoom()) View.GONE else View.VISIBLE)
        updateMicButton()
    }

    /**
     * Shows the station views and hides the seat ones, then fills in the station header, guard
     * list and follow prompts.
     */
    private fun bindStationLayout(info: ChatRoomInfo) {
        requireView().findViewById<ConstraintLayout>(R.id.input_layout).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.chatting_title_layout).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.common_top_layout).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.station_toolbar).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.station_top_layout).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.station_input_layout).visibility = View.VISIBLE

        // The seat-room follow box is hidden; station rooms use station_follow_btn instead.
        requireView().findViewById<CheckBox>(R.id.follow_btn).visibility = View.GONE

        val guardHead = info.user_status.guard_first
        ImageLoader.load(
            context!!,
            guardHead,
            requireView().findViewById(R.id.guard_star_header_iv),
            R.drawable.chatting_mic_default
        )

        // Only the room owner gets the station mic switch.
        requireView().findViewById<ImageView>(R.id.station_mic_status).visibility =
            if (ChattingManager.isRoomHost()) View.VISIBLE else View.GONE

        ChattingManager.setRoomGoodNumber(info.host_info.room_good_number!!.toInt())//房间号
        ChattingManager.setEnergy(info.host_info.contribute)//贡献

        // stay_time becomes the addWordMsg delay in seconds.
        countdownSeconds = info.stay_time//停留时间
        guardCount = info.user_status.guard_num//守护数
        // Energy is contribute plus 5 per online viewer; contribute 100 with 3 online shows 115.
        // The span colors the first two characters.
        val span = SpannableString("能量：${(info.host_info.contribute) + (info.host_info.online_int * 5)}")
        span.setSpan(ForegroundColorSpan(Color.parseColor("#53DDEA")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.power_tv).text = span
        requireView().findViewById<TextView>(R.id.station_room_id).text =
            "ID：${if (info.host_info.room_good_number == 0) ChattingManager.getRoomId() else info.host_info.room_good_number}"
        requireView().findViewById<TextView>(R.id.station_room_id).setCompoundDrawablesWithIntrinsicBounds(
            if (info.host_info.room_good_number == 0) 0 else R.drawable.chatting_room_icon_liang,
            0,
            0,
            0
        )

        requireView().findViewById<TextView>(R.id.station_chat_online_num).text =
            "观看：${info.host_info.online_int}"
        // The owner always sees the guard count. A visitor sees the join-guard label while
        // is_guard is -1.
        requireView().findViewById<TextView>(R.id.guard_anchor_tv).text = if (ChattingManager.isRoomHost()) {
            "${guardCount}人守护"
        } else {
            if (info.user_status.is_guard == -1) {
                "守护主播"
            } else {
                "${guardCount}人守护"
            }
        }

        // For visitors, the follow state decides which prompt is queued. A followed room with
        // is_guard -1 queues the join-guard prompt, and an unfollowed one shows the follow button
        // and queues the follow prompt. Neither happens in radio mode.
        if (ChattingManager.isRoomHost()) {   //自己的房间
            requireView().findViewById<TextView>(R.id.station_follow_btn).visibility = View.GONE
        } else {
            if (info.host_info.is_follow == 1) {                                         //已关注
                requireView().findViewById<TextView>(R.id.station_follow_btn).visibility = View.GONE

                if (info.user_status.is_guard == -1 && !ChattingManager.isRadioMode()){
                    addWordMsg(MsgType.RADIO_JOIN_GUARD)
                }

            } else {                                                                    //未关注
                requireView().findViewById<TextView>(R.id.station_follow_btn).visibility = View.VISIBLE
                if (!ChattingManager.isRadioMode()) {
                    addWordMsg(MsgType.RADIO_ATTENTION)
                }
            }
        }

        if (TextUtils.isEmpty(info.user_host.seat_frame)) {
            requireView().findViewById<SimpleDraweeView>(R.id.user_seat_iv).visibility = View.GONE
        } else {
            requireView().findViewById<SimpleDraweeView>(R.id.user_seat_iv).visibility = View.VISIBLE
            requireView().findViewById<SimpleDraweeView>(R.id.user_seat_iv).setBackgroundResource(0)
            ImageLoader.loadDraweeImage(
                mContext!!,
                info.user_host.seat_frame,
                requireView().findViewById(R.id.user_seat_iv),
                Int.MAX_VALUE
            )
        }

        requireView().findViewById<MarqueeTextView>(R.id.station_main_tv).text = info.host_info.name

        ImageLoader.load(
            mContext!!,
            info.user_host.face,
            requireView().findViewById(R.id.label_iv),
            R.drawable.common_avter_placeholder
        )

        // The placeholder is replaced by the first seat, so the list ends up equal to mic_list.
        // With a null or empty mic_list it holds one empty UserInfo.
        guardHeaders.clear()
        guardHeaders.add(UserInfo())//占位，由麦位列表首项替换
        info.mic_list?.forEachIndexed { index, userInfo ->
            if (index == 0) {
                guardHeaders[index] = userInfo
            } else {
                guardHeaders.add(userInfo)
            }
        }
        guardHeaderAdapter.notifyDataSetChanged()

        // The station wave is visible only in radio mode, and the live clock below runs only
        // outside it.
        requireView().findViewById<WaveView>(R.id.station_mic_water).visibility = if (!ChattingManager.isRadioMode()) {
            View.GONE
        } else View.VISIBLE

        if (!ChattingManager.isRadioMode()){
            if (ChattingManager.isRoomHost()){
                //开播计时
                var startTime = System.currentTimeMillis()
                requireView().findViewById<TextView>(R.id.live_time_tv).visibility = View.VISIBLE
                // For the owner, a coroutine ticks once a second and formats the elapsed
                // milliseconds as HH:mm:ss in GMT, so no offset is added; 3725000 ms shows
                // 01:02:05. The hours field wraps after 24.
                job = GlobalScope.launch {
                    while (isActive) {
                        val currentTime = System.currentTimeMillis()
                        val time = currentTime - startTime
                        val simpleDateFormat = SimpleDateFormat("HH:mm:ss")
                        simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")
                        val finalTime = simpleDateFormat.format(time)
                        // Only the view update moves to the main thread. The loop itself runs off
                        // the main thread and stops when job is cancelled.
                        withContext(Dispatchers.Main) {
                            requireView().findViewById<TextView>(R.id.live_time_tv).text = finalTime
                        }

                        delay(1000)
                    }
                }
            }else{
                requireView().findViewById<TextView>(R.id.live_time_tv).visibility = View.GONE
            }
        }
    }

    //全服红包
    private fun showRedPacketBanner(bean: MsgBean) {
        // Builds a marquee line announcing a red packet sent in a room and adds it to the gift
        // barrage for 3500 ms.
        val view = View.inflate(mContext!!, R.layout.chatting_full_service_red_packet, null)
        view.findViewById<com.xiaweizi.marquee.MarqueeTextView>(R.id.msg_tv).setText(
            Html.fromHtml(
                "<font color='#FFEC80'>${bean.fromUserInfo.nickname}</font>在<font color='#FFEC80'>${bean.roomInfo.roomName}</font>直播间发了个" +
                        "</font>${bean.collection?.diamonds}钻</font>的红包"
            )
        )
        requireView().findViewById<BarrageLine>(R.id.gift_fv).setStayTime(3500L)
        requireView().findViewById<BarrageLine>(R.id.gift_fv).addBarrage(view)
        view.findViewById<com.xiaweizi.marquee.MarqueeTextView>(R.id.msg_tv).startScroll()
        // Tapping the line joins that room, or reports that the user is already there.
        view.setOnClickListener {
            if (bean.chatId == ChattingManager.getRoomId()) {
                ToastUtils.showToast(mContext!!, "您已在该房间")
            } else {
                ChattingManager.enterRoom(
                    activity!!,
                    bean.chatId,
                    object : ChattingManager.ChatCommandCallback {
                        override fun onSuccess() {}

                        override fun onFailure(msg: String) {
                            ToastUtils.showError(mContext!!, msg)
                        }
                    }
                )
            }
        }
    }

    /**
     * Builds a gift barrage line. Gift ids 139, 140 and 177 each get their own background and
     * every other id shares one; the nicknames and the gift name are colored.
     */
    private fun showGiftBanner(bean: MsgBean) {
        val view = View.inflate(mContext!!, R.layout.chatting_full_service_gift, null)
        ImageLoader.load(mContext!!, bean.giftBean!!.giftIcon, view.findViewById(R.id.gift_iv), 0)
        when (bean.giftBean!!.giftId) {
            139 -> view.findViewById<ImageView>(R.id.bg_iv)
                .setImageResource(R.drawable.chatting_room_bg_unicorn)//独角兽
            140 -> view.findViewById<ImageView>(R.id.bg_iv).setImageResource(R.drawable.chatting_room_bg_ferriswheel)
            177 -> view.findViewById<ImageView>(R.id.bg_iv).setImageResource(R.drawable.chatting_room_bg_king)//守护之王
            else -> view.findViewById<ImageView>(R.id.bg_iv).setImageResource(R.drawable.chatting_room_bg_interim)//过渡样式
        }
        // The text is laid out as sender, "送给", receiver, count, then gift name. A null gift name
        // is left out.
        val content =
            "${bean.fromUserInfo.nickname} 送给 ${bean.toUserInfo.nickname} ${bean.giftBean!!.giftNum}个 ${if (bean.giftBean!!.giftName == null) "" else bean.giftBean!!.giftName}"
        val span = SpannableString(content)

        // Gift 139 uses one span color and every other gift another. Each span starts where
        // indexOf finds the text, which is its first occurrence in the line.
        if (bean.giftBean!!.giftId == 139) {
            span.setSpan(
                ForegroundColorSpan(Color.parseColor("#1C387E")),
                0,
                bean.fromUserInfo.nickname.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                ForegroundColorSpan(Color.parseColor("#1C387E")),
                (span.indexOf(bean.toUserInfo.nickname)),
                (span.indexOf(bean.toUserInfo.nickname) + bean.toUserInfo.nickname.length),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                ForegroundColorSpan(Color.parseColor("#1C387E")),
                (span.indexOf(bean.giftBean!!.giftName)),
                (span.indexOf(bean.giftBean!!.giftName) + bean.giftBean!!.giftName.length),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            span.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFEC00")),
                0,
                bean.fromUserInfo.nickname.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFEC00")),
                (span.indexOf(bean.toUserInfo.nickname)),
                (span.indexOf(bean.toUserInfo.nickname) + bean.toUserInfo.nickname.length),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFEC00")),
                (span.indexOf(bean.giftBean!!.giftName)),
                (span.indexOf(bean.giftBean!!.giftName) + bean.giftBean!!.giftName.length),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        view.findViewById<com.xiaweizi.marquee.MarqueeTextView>(R.id.content_tv).text = span
        // Gift lines stay 3000 ms, 500 ms less than red-packet lines.
        requireView().findViewById<BarrageLine>(R.id.gift_fv).setStayTime(3000L)
        requireView().findViewById<BarrageLine>(R.id.gift_fv).addBarrage(view)
        view.findViewById<com.xiaweizi.marquee.MarqueeTextView>(R.id.content_tv).startScroll()

        view.setOnClickListener {
            if (bean.chatId == ChattingManager.getRoomId()) {
                ToastUtils.showToast(mContext!!, "您已在该房间")
            } else {
                ChattingManager.enterRoom(
                    activity!!,
                    bean.chatId,
                    object : ChattingManager.ChatCommandCallback {
                        override fun onSuccess() {}

                        override fun onFailure(msg: String) {
                            ToastUtils.showError(mContext!!, msg)
                        }
                    }
                )
            }
        }
    }

    /**
     * Redraws the word list after messages were added. It then either follows the messages to the
     * bottom or counts them into the new-message tip.
     */
    private fun appendWordMessages(list: List<MsgBean>, force: Boolean = false) {
        // At the bottom, the tip is hidden, the counter resets and the list scrolls to the last
        // item. When the list is scrolled up, the count grows by the batch size and the tip
        // appears.
        if (isListAtBottom()) {
            view!!.findViewById<TextView>(R.id.new_msg_tv).visibility = View.GONE
            newMsgCount = 0
            view!!.findViewById<RecyclerView>(R.id.word_list)
                .scrollToPosition(wordListAdapter.itemCount - 1)
        } else {
            newMsgCount += list.size
            view!!.findViewById<TextView>(R.id.new_msg_tv).visibility = View.VISIBLE
            // Counts of 99 and above show 99+, so 120 unread messages read "99+条新消息".
            view!!.findViewById<TextView>(R.id.new_msg_tv).text =
                if (newMsgCount >= 99) "99+条新消息" else "$newMsgCount" + "条新消息"
        }
        // A full redraw follows in either case.
        wordListAdapter.notifyDataSetChanged()
    }

    /**
     * The list counts as at the bottom when it cannot scroll, or when the last visible item is
     * among the last four and no scroll is in progress. A false result also records the tip
     * target.
     */
    private fun isListAtBottom(): Boolean {
        val wordList = view!!.findViewById<RecyclerView>(R.id.word_list)
        val layoutManager = wordList.layoutManager as LinearLayoutManager
        //完全显示子itemView数量
        val count = layoutManager.childCount
        val totalCount = layoutManager.itemCount
//得到最后显示itemView的position
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        //总数大于完全显示的数量，代表列表可以滚动
        val scrollState = view!!.findViewById<RecyclerView>(R.id.word_list).scrollState
        // A childCount below itemCount means not every item is laid out, so the list can scroll.
        if (count < totalCount) {
            // With 50 items, a last visible position of 46 or more counts as the bottom, but never
            // while a drag or fling is running.
            if (lastPosition >= totalCount - 4 && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                newMsgTipPosition = 0
                return true
            }
            // A target is set only when none is pending, so a burst of messages keeps the last
            // index from the moment the tip first appeared.
            if (newMsgTipPosition == 0) newMsgTipPosition = totalCount - 1
            return false
        } else {
            newMsgTipPosition = 0
            return true
        }
    }

    /**
     * skipFaceDialog suppresses exactly one call, because the flag is cleared whether or not the
     * dialog was shown.
     */
    override fun showFaceDialog(){
        if (!ChattingManager.isSkipFaceDialog()) {
            // A station room passes userInfo's face and any other room passes the room icon.
            FaceDialog(mContext!!,if (ChattingManager.getRoomType()==2)userInfo!!.face else hostInfo!!.icon!!).show()
        }
        ChattingManager.setSkipFaceDialog( false)
    }

    override fun onUserClick(view: View, userInfo: UserInfo) {
        showUserMenu(userInfo)
    }

    /**
     * WINNING_MSG opens the gold-egg dialog. GOLDEN_EGGS_UPGRADE joins the room it names unless
     * that is the current one, and on success closes this screen through the callback.
     */
    override fun onMsgReceived(type: MsgType, roomId: String) {
        if (type == MsgType.WINNING_MSG) {
            goldEggDialog.show()
        } else if (type == MsgType.GOLDEN_EGGS_UPGRADE) {
            if (TextUtils.equals(roomId, ChattingManager.getRoomId())) {
                ToastUtils.showToast(context!!, "您已在该房间")
                return
            }
            ChattingManager.enterRoom(activity!!, roomId, object : ChattingManager.ChatCommandCallback {
                override fun onFailure(msg: String) {
                    ToastUtils.showError(mContext!!, msg)
                }

                override fun onSuccess() {
                    leaveRoom()
                }
            })
        }
    }

    override fun onMicClick(view: View, userInfo: UserInfo, index: Int) {
        // user_id -1 and 0 mark a seat without a user. Tapping an occupied seat opens that user's
        // menu instead.
        if (userInfo.user_id == -1 || userInfo.user_id == 0) {
            if (ChattingManager.isAdmin()) {
                // An admin's seat menu handles options 1, 2 and 4. The room owner's menu also
                // handles 3, the apply path. Other users try to take the seat at once.
                MicOperateDialog.newInstance(userInfo).setListener(object : MicOperateDialog.OnOperateListener {
                    override fun onOperate(state: Int) {
                        when (state) {
                            // Option 1 sends 0 when user_id is -1 and -1 otherwise, that is, the
                            // other of the two empty-seat values. The seat goes out 1-based, so
                            // index 2 becomes seat 3.
                            1 -> ChattingManager.lockMic(mContext!!,
                                if (userInfo.user_id == -1) 0 else -1,
                                userInfo,
                                index + 1)
                            2 -> ChattingManager.changeMicState(mContext!!, index + 1, userInfo)
                            4 -> CommonDialog(mContext!!).apply {
                                setTitleText("提示")
                                setMessageText("是否清除麦序魅力值？")
                                setNegativeButton("取消", View.OnClickListener { this.dismiss() })
                                setPositiveButton("清除", View.OnClickListener {
                                    ChattingManager.clearMicCharm(mContext!!, index + 1)
                                    this.dismiss()
                                })
                            }.show()
                        }
                    }
                }).show(fragmentManager)
            } else if (ChattingManager.isRoomHost()) {
                MicOperateDialog.newInstance(userInfo).setListener(object : MicOperateDialog.OnOperateListener {
                    override fun onOperate(state: Int) {
                        when (state) {
                            1 -> ChattingManager.lockMic(mContext!!,
                                if (userInfo.user_id == -1) 0 else -1,
                                userInfo,
                                index + 1)
                            2 -> ChattingManager.changeMicState(mContext!!, index + 1, userInfo)
                            3 -> handleMicApply(userInfo,index)
                            4 -> CommonDialog(mContext!!).apply {
                                setTitleText("提示")
                                setMessageText("是否清除麦序魅力值？")
                                setNegativeButton("取消", View.OnClickListener { this.dismiss() })
                                setPositiveButton("清除", View.OnClickListener {
                                    ChattingManager.clearMicCharm(mContext!!, index + 1)
                                    this.dismiss()
                                })
                            }.show()
                        }
                    }
                }).show(fragmentManager)
            } else {
                handleMicApply(userInfo, index)
            }
        } else {
            showUserMenu(userInfo)
        }
    }

    /**
     * Takes the tapped empty seat, sent as seat + 1. Role 0 follows the room's way: 0 goes up
     * directly, and 1 needs a mic privilege or an application. Any role above 0 calls changeMic
     * with true as the last argument.
     */
    private fun handleMicApply(info: UserInfo, seat: Int) {
        if (ChattingManager.getUserRole() == 0) {
            when (micIndex) {
                0 -> ChattingManager.changeMic(mContext!!, seat + 1, false)
                1 -> {
                    if (ChattingManager.getMicPrivilege() > 0) {
                        ChattingManager.changeMic(mContext!!, seat + 1, false)
                    } else {
                        CommonDialog(mContext!!).apply {
                            setTitleText("申请上麦")
                            setMessageText("当前房间仅邀请上麦，是否申请上麦")
                            setNegativeButton("取消", View.OnClickListener {
                                this.dismiss()
                            })
                            setPositiveButton("确定", View.OnClickListener {
                                ChattingManager.applyMic(mContext!!)
                                this.dismiss()
                            })
                        }.show()
                    }
                }
            }
        } else {
            ChattingManager.changeMic(mContext!!, seat + 1, true)
        }
    }

    /**
     * Posts to the UI thread so any thread may call it; when the view is gone the update is
     * skipped.
     */
    override fun updateDelay(delay: Int) {
        activity!!.runOnUiThread(Runnable {
            view?.findViewById<TextView>(R.id.delay_tv)?.let {
                it.visibility = View.VISIBLE
                it.text = "${delay}ms"
                // 1–100 ms gets the green-circle drawable and 101–200 ms the orange one.
                // Everything else, including 0 and negative values, gets the red one; 150 ms, for
                // example, shows orange.
                when (delay) {
                    in 1..100 -> it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatting_green_circle,
                        0,
                        0,
                        0)
                    in 101..200 -> it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatting_orange_circle,
                        0,
                        0,
                        0)
                    else -> it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatting_red_circle,
                        0,
                        0,
                        0)
                }
            }
        })
    }

    /**
     * Each of the four gold-egg callbacks opens a new dialog through fragmentManager.
     */
    override fun showEggsRanking() {
        EggsRankingDialog().show(fragmentManager)
    }

    override fun showJackpot() {
        JackpotDialog().show(fragmentManager)
    }

    override fun showWinningRecord() {
        WinningRecordDialog().show(fragmentManager)
    }

    override fun showEggsRule() {
        EggsRuleDialog().show(fragmentManager)
    }

    /**
     * Hides the egg dialog, replays the smash GIF from the start and shows the result 500 ms
     * later. The GIF's end listener hides the layout again.
     */
    override fun playSmashAnimation(type: Int, newEggs: Int, totalEggs: Int) {
        goldEggDialog.hide()
        view!!.findViewById<FrameLayout>(R.id.smash_eggs_layout).visibility = View.VISIBLE
        gifDrawable.reset()
        Handler().postDelayed({
            goldEggDialog.showSmashResult(type, newEggs, totalEggs)
        }, 500)
    }

    private fun initEggAnimation() {
        view!!.findViewById<ImageView>(R.id.egg_bg_iv)
            .setBackgroundResource(R.drawable.chatting_common_egg_bg)
        gifDrawable =
            GifDrawable(resources, R.drawable.chatting_common_smash_egg)
        view!!.findViewById<GifImageView>(R.id.smash_eggs_iv).setImageDrawable(gifDrawable)
        // One loop only, so the end listener fires after a single play.
        gifDrawable.setLoopCount(1)
        // Hide the smash layout once the animation has finished
        gifDrawable.addAnimationListener {
            view!!.findViewById<FrameLayout>(R.id.smash_eggs_layout).visibility = View.GONE
        }
    }

    /**
     * Opens the option menu for a user and maps each option to a ChattingManager call or a dialog
     * in this fragment.
     */
    private fun showUserMenu(info: UserInfo) {
        UserOptionDialog(mContext!!, ChattingManager.getRoomId(), info,
            object : UserOptionDialog.OnOptionListener {
                // Joining another room reports only failures; success needs no action here.
                override fun onGoToRoom(roomId: Int, type: Int) {
                    ChattingManager.enterRoom(activity!!, roomId.toString(), object : ChattingManager.ChatCommandCallback {
                        override fun onFailure(msg: String) {
                            ToastUtils.showError(mContext!!, msg)
                        }
                        override fun onSuccess() {
                        }
                    })
                }
                // The user id is turned into text for callShowMessageAt, which opens the input
                // dialog for type 1.
                override fun onAt(info: UserInfo) {
                    callShowMessageAt("" +info.user_id, 1)
                }
                override fun onSendGift(info: UserInfo) {
                    showGiftList()
                    // The gift dialog for this user is shown only from onLoaded, after GiftManager
                    // has loaded the gifts.
                    GiftManager.getInstance().loadGiftList(context, object : GiftManager.GiftSendCallback {
                        override fun onLoaded() {
                            //给他人送礼
                            giftDialog.showToUser(info.nickname, info.user_id, info.face, true, childFragmentManager)
                        }
                    })
                }
                override fun onManage(info: UserInfo) {
                    ChattingManager.manageUser(mContext!!, info)
                }
                override fun onOperate(info: UserInfo, type: Int) {
                    ChattingManager.operateUser(mContext!!, info, type)
                }
                // The user's type is passed as the seat.
                override fun onChangeMicState(info: UserInfo) {
                    ChattingManager.changeMicState(mContext!!, info.type, info)
                }
                // Kicking a user needs a confirmation first.
                override fun onKick(info: UserInfo) {
                    CommonDialog(mContext!!).apply {
                        setTitleText("提示")
                        setMessageText("您确定要将该用户踢出房间吗？")
                        setNegativeButton("取消", View.OnClickListener {
                            this.dismiss()
                        })
                        setPositiveButton("确定", View.OnClickListener {
                            ChattingManager.kickUser(mContext!!, info)
                            this.dismiss()
                        })
                    }.show()
                }
            }).show()
    }

    /**
     * Updates host presence, entry effects, and the viewer and energy counters from a room status
     * event.
     */
    override fun updateRoomStatus(
        status: Int,
        userId: Int,
        onlineCount: Int,
        msgBean: List<MsgBean>
    ) {
        // For the host, status 5 clears the host mark and any other status shows the offline mark.
        if (userId == ChattingManager.getHostId()) {
            if (status == 5) {
                host_status.setBackgroundResource(R.drawable.chatting_transparent)
            } else {
                host_status.setBackgroundResource(R.drawable.chatting_host_offline)
            }
        }
        // With status 5 the first message describes the newcomer, so msgBean must not be empty
        // then. Entry effects play only for users who are not super managers and have a body image
        // or an effect set.
        if (status == 5) {
            if (msgBean[0].fromUserInfo.super_manager != 1) {
                if (msgBean[0].fromUserInfo.body_img.isNotEmpty() || msgBean[0].fromUserInfo.effects != 0) {
                    val entryEffectsView = EntryEffectsView(context!!)
                    entryEffectsView.setAvter(msgBean[0].fromUserInfo.face)
                    entryEffectsView.setContent(msgBean[0].fromUserInfo.nickname + " 进入房间")
                    entryEffectsView.setImageLevel(msgBean[0].fromUserInfo.wealth_level.grade)
                    entryEffectsView.setEffects(
                        msgBean[0].fromUserInfo.effects,
                        msgBean[0].fromUserInfo.head_img,
                        msgBean[0].fromUserInfo.body_img
                    )
                    bv_horn.addBarrage(entryEffectsView)
                }
            }
        }
        // The counters change only for other users' events. Energy uses the same contribute + 5 ×
        // online formula as bindStationLayout.
        if (userId != UserManager.ShareDefaults.getUserId()) {
            station_chat_online_num.text = "观看：$onlineCount"
            chat_online_num.text = "观看:" + onlineCount
            val powerStr = "能量：" + (ChattingManager.getEnergy() + onlineCount * 5)
            val powerSpan = SpannableString(powerStr)
            powerSpan.setSpan(
                ForegroundColorSpan(Color.parseColor("#53DDEA")),
                0,
                2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            power_tv.text = powerSpan
        }
    }

    /**
     * Dispatches batches from ChattingManager by a numeric kind; any kind not listed here is
     * ignored.
     */
    override fun handleMessages(type: Int, msgBean: ArrayList<MsgBean>) {
        when (type) {
            // Kind 0 handles the room messages only; kind 1 handles them and then the seat update
            // for each one.
            0 -> {
                for (bean in msgBean) {
                    handleMessage(bean)
                }
            }
            1 -> {
                for (bean in msgBean) {
                    handleMessage(bean)
                    handleMicMsg(bean)
                }
            }
            // Kind 2 updates only the view; nothing is added to the message list here.
            2 -> {
                appendWordMessages(msgBean)
            }
            // Kind 3 carries seat applications; the mic button text can change with the apply
            // count.
            3 -> {
                for (bean in msgBean) {
                    handleApplyMsg(bean)
                }
                updateMicButton()
            }
            // Kind 4 reloads the room details, with autoScroll set to false so the next
            // bindRoomInfo keeps the messages.
            4 -> {
                autoScroll = false
                loadRoomInfo()
            }
            // Kind 7 adds one gift barrage line per message.
            7 -> {
                for (bean in msgBean) {
                    showGiftBanner(bean)
                }
            }
            // Kind 9 acts only while the egg dialog is open: it shows the energy dialog and resets
            // the egg dialog.
            9 -> {
                if (goldEggDialog.isShowing()) {
                    EnergyDialog(context!!).show()
                    goldEggDialog.reset()
                }
            }
            // Kind 10 closes the input dialog if it is showing; the batch content is not read.
            10 -> {
                for (bean in msgBean) {
                    if (inputDialog.getDialog() != null && inputDialog.getDialog()!!.isShowing) {
                        inputDialog.dismiss()
                    }
                }
            }
            // Kind 11 queues a gift banner per message. Gifts to the host raise energy and host
            // charm by price × count, so price 20 × 3 adds 60; gifts to others show on their seat.
            11 -> {
                for (bean in msgBean) {
                    GiftManager.getInstance().addGiftBanner(
                        bean.fromUserInfo.face,
                        bean.fromUserInfo.nickname,
                        bean.giftBean!!.giftName,
                        bean.toUserInfo.nickname,
                        bean.giftBean!!.giftIcon,
                        bean.giftBean!!.giftNum,
                        bean.fromUserInfo.user_id,
                        bean.toUserInfo.user_id,
                        bean.giftBean!!.giftId,
                        bean.giftBean!!.giftRewardType,
                        bean.giftBean!!.giftReward
                    )
                    if (bean.toUserInfo.user_id == ChattingManager.getHostId()) {
                        ChattingManager.setEnergy(ChattingManager.getEnergy() + bean.giftBean!!.giftPrice * bean.giftBean!!.giftNum)
                        val powerStr = "能量：" + (ChattingManager.getEnergy() + ChattingManager.getOnlineUsers().size * 5)
                        val powerSpan = SpannableString(powerStr)
                        powerSpan.setSpan(
                            ForegroundColorSpan(Color.parseColor("#53DDEA")),
                            0,
                            2,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        power_tv.text = powerSpan
                        // host_charm_tv is parsed back to an Int, so it must hold a plain number,
                        // which bindRoomLayout sets from user_host.mike.
                        host_charm_tv.text = (host_charm_tv.text.toString()
                            .toInt() + bean.giftBean!!.giftPrice * bean.giftBean!!.giftNum).toString()
                    } else {
                        mic_rv.showGift(bean)
                    }
                }
            }

            // Kind 12 plays the gift effect at the receiver's seat index (0 for the host), then
            // applies the same energy and charm update as kind 11.
            12 -> {
                for (bean in msgBean) {
                    GiftManager.getInstance().playGiftEffect(
                        bean.giftBean,
                        getSeatIndex(bean.toUserInfo.user_id)
                    )
                    if (bean.toUserInfo.user_id == ChattingManager.getHostId()) {
                        ChattingManager.setEnergy(ChattingManager.getEnergy() + bean.giftBean!!.giftPrice * bean.giftBean!!.giftNum)
                        val powerStr = "能量：" + (ChattingManager.getEnergy() + ChattingManager.getOnlineUsers().size * 5)
                        val powerSpan = SpannableString(powerStr)
                        powerSpan.setSpan(
                            ForegroundColorSpan(Color.parseColor("#53DDEA")),
                            0,
                            2,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        power_tv.text = powerSpan
                        host_charm_tv.text = (host_charm_tv.text.toString()
                            .toInt() + bean.giftBean!!.giftPrice * bean.giftBean!!.giftNum).toString()
                    } else {
                        mic_rv.showGift(bean)
                    }
                }
            }

            // Kind 13 handles red packets: RED_PACKET_MSG adds a packet carrying the sender's
            // face, nickname and id, and RED_PACKET_BOARDCAST shows a barrage line.
            13 -> {
                for (bean in msgBean) {
                    if (bean.opt == MsgType.RED_PACKET_MSG) {
                        val redPacket = bean.collection!!
                        redPacket.face = bean.fromUserInfo.face
                        redPacket.nickname = bean.fromUserInfo.nickname
                        redPacket.user_id = bean.fromUserInfo.user_id.toString()
                        redPackets.add(redPacket)
                        red_packet_layout.visibility = View.VISIBLE
                        red_packet_num_tv.text = "${redPackets.size}个"
                        // A countdown starts only when none is running. Otherwise the new packet
                        // waits until the earlier ones are taken or expire.
                        if (autoCountdown) {
                            startRedPacketTimer(redPackets[0].expired_at * 1000 - System.currentTimeMillis())
                        }
                    } else if (bean.opt == MsgType.RED_PACKET_BOARDCAST) {
                        showRedPacketBanner(bean)
                    }
                }
            }

            // Kind 14 adds one to guardCount per guard message. A message from the current user
            // also sets is_guard to 0, which replaces the join label with the count.
            14 -> {
                for (bean in msgBean) {
                    if (bean.fromUserInfo.user_id == UserManager.ShareDefaults.getUserId()) {
                        userStatus!!.is_guard = 0
                    }
                    guardCount++
                    guard_anchor_tv.text =
                        if (userStatus?.is_guard == -1) "守护主播" else "$guardCount" + "人守护"
                }
            }

            // Kind 15 works like kind 2, with force set.
            15 -> {
                appendWordMessages(msgBean, true)
            }
        }
    }

    // Updates the host seat and the room views for an incoming room message
    private fun handleMessage(messageBean: MsgBean) {
        // Covers the host seat and room-wide effects; the other seats are updated in handleMicMsg.
        when (messageBean.opt) {
            // For the host's mic control, status 2 shows the chatting_mic_disable mark and any
            // other status clears it.
            MsgType.MIC_CTRL -> {
                if (ChattingManager.getHostId() == messageBean.fromUserInfo.user_id) {
                    if (messageBean.fromUserInfo.status != 2) requireView().findViewById<TextView>(R.id.host_status).setBackgroundResource(R.drawable.chatting_transparent)
                    else     requireView().findViewById<TextView>(R.id.host_status).setBackgroundResource(R.drawable.chatting_mic_disable)
                }
            }
            // Passes seat -1 with false and true as the flags.
            MsgType.INVITE_TO_MIC -> ChattingManager.inviteToMic(requireContext(),-1,false,true)
            // Only the host's emoji is shown here, and only while neither host emoji view is
            // visible. Emoji on the other seats go through handleMicMsg.
            MsgType.EMOJI -> {
                if (messageBean.fromUserInfo.user_id == ChattingManager.getHostId()&&messageBean.emojiBean!=null) {
                    // Skip while an emoji is still shown on the host seat
                    val mLittleEmojiView=requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv)
                    if (mLittleEmojiView.visibility==View.VISIBLE)     return
                    val mBigEmojiView=requireView().findViewById<SimpleDraweeView>(R.id.host_big_emoji_iv)
                    if (mBigEmojiView.visibility==View.VISIBLE) {
                        return
                    }
                    // The ids select how emoji_result is bound. Group 1 id 1 uses EmojiBinder,
                    // group 1 id 35 uses EmojiFrameBinder, group 1 id 36 uses the big view with no
                    // binder, id 75 uses EmojiGifBinder, id 77 uses EmojiBigBinder and id 89 uses
                    // EmojiTextBinder. Any other id just loads emoji_gif.
                    if (messageBean.emojiBean!!.emoji_id == 1&&messageBean.emojiBean!!.emoji_group_id== 1) {
                        requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility=View.VISIBLE
                        EmojiBinder.bind(requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv),messageBean.emojiBean!!.emoji_result)
                    }else {
                        if (messageBean.emojiBean!!.emoji_group_id== 1&&messageBean.emojiBean!!.emoji_id== 35) {
                            requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility=View.VISIBLE
                            ImageLoader.loadDraweeImage(requireContext(),messageBean.emojiBean!!.emoji_gif,requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv),3)
                            EmojiFrameBinder.bind(requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv),messageBean.emojiBean!!.emoji_result)
                            return
                        }
                        //bigEmoji
                        if (messageBean.emojiBean!!.emoji_group_id== 1&&messageBean.emojiBean!!.emoji_id== 36) {
                            requireView().findViewById<SimpleDraweeView>(R.id.host_big_emoji_iv).visibility=View.VISIBLE
                            ImageLoader.loadDraweeImage(requireContext(),messageBean.emojiBean!!.emoji_gif,requireView().findViewById<SimpleDraweeView>(R.id.host_big_emoji_iv),1)
                            return
                        }
                        if (messageBean.emojiBean!!.emoji_id== 75) {
                            requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility=View.VISIBLE
                            ImageLoader.loadDraweeImage(requireContext(),messageBean.emojiBean!!.emoji_gif,requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv),4)
                            EmojiGifBinder.bind(requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv),messageBean.emojiBean!!.emoji_result)
                            return
                        }
                        if (messageBean.emojiBean!!.emoji_id== 77) {
                            requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility=View.VISIBLE
                            ImageLoader.loadDraweeImage(requireContext(),messageBean.emojiBean!!.emoji_gif,requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv),4)
                            EmojiBigBinder.bind(requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv),messageBean.emojiBean!!.emoji_result)
                            return
                        }
                        if (messageBean.emojiBean!!.emoji_id== 89) {
                            requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility=View.VISIBLE
                            ImageLoader.loadDraweeImage(requireContext(),messageBean.emojiBean!!.emoji_gif,requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv),2)
                            EmojiTextBinder.bindText(requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv),requireView().findViewById<ConstraintLayout>(R.id.common_top_layout),messageBean.emojiBean!!.emoji_result.toString(),true)
                            return
                        }
                        requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility=View.VISIBLE
                        ImageLoader.loadDraweeImage(requireContext(),messageBean.emojiBean!!.emoji_gif,requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv),2)
                    }
                }
            }
            // Gifts to the host play the simple animation, or the detailed one when giftMode() is
            // 2, and add to charm and energy. Gifts to anyone else play at their seat and show on
            // MicView.
            MsgType.GIFT->{
                if (messageBean.toUserInfo.user_id == ChattingManager.getHostId()) {
                    if (ChattingManager.giftMode() != 2) {
                        GiftManager.getInstance().playGift(
                            messageBean.giftBean!!.giftNum,
                            messageBean.giftBean!!.giftUrl,
                            messageBean.giftBean!!.giftIcon,
                            -1,
                            getSeatIndex(messageBean.toUserInfo.user_id)
                        )
                    } else {
                        GiftManager.getInstance().playGiftDetail(
                            messageBean.fromUserInfo.face,
                            messageBean.fromUserInfo.nickname,
                            messageBean.giftBean!!.giftName,
                            messageBean.toUserInfo.nickname,
                            messageBean.giftBean!!.giftIcon,
                            messageBean.giftBean!!.giftNum,
                            messageBean.fromUserInfo.user_id,
                            messageBean.toUserInfo.user_id,
                            messageBean.giftBean!!.giftId,
                            messageBean.giftBean!!.giftRewardType,
                            messageBean.giftBean!!.giftReward,
                            messageBean.giftBean!!.giftUrl
                        )
                    }

                    // Charm uses priceOf(giftId) when the message's giftPrice is 0. A price of 0
                    // with a catalog price of 10 and a count of 5 adds 50.
                    requireView().findViewById<TextView>(R.id.host_charm_tv).text="${(Integer.parseInt(requireView().findViewById<TextView>(R.id.host_charm_tv).text.toString()) + (if (messageBean.giftBean!!.giftPrice == 0) GiftManager.getInstance()
                        .priceOf(messageBean.giftBean!!.giftId) else messageBean.giftBean!!.giftPrice) * messageBean.giftBean!!.giftNum)}"
                    // Energy adds giftPrice × count as received, and the display shows energy + 5
                    // × online users.
                    ChattingManager.setEnergy(ChattingManager.getEnergy() + messageBean.giftBean!!.giftPrice * messageBean.giftBean!!.giftNum)
                    //update room energy
                    val powerStr = SpannableString("能量：${ChattingManager.getEnergy()+ChattingManager.getOnlineUsers().size*5}")
                    powerStr.setSpan(ForegroundColorSpan(Color.parseColor("#53DDEA")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    requireView().findViewById<TextView>(R.id.power_tv).text = powerStr
                } else {
                    GiftManager.getInstance().playGift(
                        messageBean.giftBean!!.giftNum,
                        messageBean.giftBean!!.giftUrl,
                        messageBean.giftBean!!.giftIcon,
                        -1,
                        getSeatIndex(messageBean.toUserInfo.user_id)
                    )
                    requireView().findViewById<MicView>(R.id.mic_rv).showGift(messageBean)
                }
            }
            // Refreshes the host's seat frame and hides it when none is set.
            MsgType.REFRESH_MIC->{
                if (TextUtils.isEmpty(messageBean.fromUserInfo.seat_frame)) {
                    requireView().findViewById<SimpleDraweeView>(R.id.host_seat_iv).visibility =
                        View.GONE
                }else{
                    requireView().findViewById<SimpleDraweeView>(R.id.host_seat_iv).visibility =
                        View.VISIBLE
                    requireView().findViewById<SimpleDraweeView>(R.id.host_seat_iv).setBackgroundResource(0)
                    ImageLoader.loadDraweeImage(
                        requireContext(),
                        messageBean.fromUserInfo.seat_frame,
                        requireView().findViewById<SimpleDraweeView>(R.id.host_seat_iv),
                        Int.MAX_VALUE
                    )
                }
            }
            MsgType.CLEAR_MIKE->{
                // Seat types 0 and 9 reset the host charm to 0.
                if (messageBean.toUserInfo.type==0||messageBean.toUserInfo.type==9){
                    requireView().findViewById<TextView>(R.id.host_charm_tv).text="0"
                }
            }
            else -> {
            }
        }
    }

    /**
     * The host is always index 0; every other user's index comes from MicView.
     */
    private fun getSeatIndex(userId: Int): Int {
        return if (userId == ChattingManager.getHostId()) 0
        else requireView().findViewById<MicView>(R.id.mic_rv).seatIndexOf(userId)
    }

    /**
     * Applies seat messages to MicView. A UserInfo's type is its 1-based seat, so setMic gets type
     * - 1 and type 4 updates index 3.
     */
    private fun handleMicMsg(bean: MsgBean) {
        when (bean.opt) {
            // When the current user leaves a seat, the music state is refreshed and the music icon
            // is hidden.
            MsgType.DOWN_FROM_MIC -> { //下麦信息
                if (bean.fromUserInfo.user_id == UserManager.ShareDefaults.getUserId()) {
                    ChattingManager.refreshMusicState()
                    val musicView =
                            if (ChattingManager.getRoomType() == 2) {
                                requireView().findViewById<ImageView>(R.id.station_music_iv)
                            } else {
                                requireView().findViewById<ImageView>(R.id.music_iv)
                            }
                    musicView.visibility = View.GONE
                }
                // The seat the user held becomes an empty placeholder named "(n)号麦", so index 0
                // becomes "1号麦" with type 1. A status of 2 on the old seat is kept; any other
                // status becomes 0.
                for (i in 0 until requireView().findViewById<MicView>(R.id.mic_rv).data.size) {
                    val info = requireView().findViewById<MicView>(R.id.mic_rv).data[i]
                    if (bean.fromUserInfo.user_id == (info.user_id)) {
                        val userInfo = UserInfo()
                        userInfo.nickname = (i + 1).toString() + "号麦"
                        userInfo.type = (i + 1)
                        if (info.status == 2) {
                            userInfo.status = 2
                        } else {
                            userInfo.status = 0
                        }
                        requireView().findViewById<MicView>(R.id.mic_rv).setMic(i, userInfo)
                    }
                }
            }

            // upToMic runs first, then the seat at type - 1 is set to the user.
            MsgType.UP_TO_MIC -> { //上麦信息
                requireView().findViewById<MicView>(R.id.mic_rv).upToMic(bean.fromUserInfo)
                requireView().findViewById<MicView>(R.id.mic_rv).setMic(
                        bean.fromUserInfo.type - 1,
                        bean.fromUserInfo
                )
            }

            MsgType.BAN_MIC -> {
                requireView().findViewById<MicView>(R.id.mic_rv).setMic(
                        bean.toUserInfo.type - 1,
                        bean.toUserInfo
                )
            }

            MsgType.BAN_USER_MIC -> {
                requireView().findViewById<MicView>(R.id.mic_rv).setMic(
                        bean.toUserInfo.type - 1,
                        bean.toUserInfo
                )
            }

            MsgType.APPLY_MIC_AGREE -> {  //同意上麦
                requireView().findViewById<MicView>(R.id.mic_rv).setMic(
                        bean.toUserInfo.type - 1,
                        bean.toUserInfo
                )
            }

            // The removed user's seat becomes a placeholder that keeps status 2 as above; here its
            // type stays at UserInfo's default.
            MsgType.REMOVE_MIC -> {  //抱下去
                for (i in 0 until requireView().findViewById<MicView>(R.id.mic_rv).data.size) {
                    val info = requireView().findViewById<MicView>(R.id.mic_rv).data[i]
                    if (bean.toUserInfo.user_id == (info.user_id)) {
                        val userInfo = UserInfo()
                        userInfo.nickname = (i + 1).toString() + "号麦"
                        if (info.status == 2) {
                            userInfo.status = 2
                        } else {
                            userInfo.status = 0
                        }
                        requireView().findViewById<MicView>(R.id.mic_rv).setMic(i, userInfo)
                    }
                }
            }

            // Same placeholder reset as DOWN_FROM_MIC, matched on the sender.
            MsgType.LEVEL_CHAT -> {
                for (i in 0 until requireView().findViewById<MicView>(R.id.mic_rv).data.size) {
                    val info = requireView().findViewById<MicView>(R.id.mic_rv).data[i]
                    if (bean.fromUserInfo.user_id == (info.user_id)) {
                        val userInfo = UserInfo()
                        userInfo.nickname = (i + 1).toString() + "号麦"
                        userInfo.type = (i + 1)
                        if (info.status == 2) {
                            userInfo.status = 2
                        } else {
                            userInfo.status = 0
                        }
                        requireView().findViewById<MicView>(R.id.mic_rv).setMic(i, userInfo)
                    }
                }
            }

            MsgType.MIC_CTRL -> {
                requireView().findViewById<MicView>(R.id.mic_rv).setMic(
                        bean.fromUserInfo.type - 1,
                        bean.fromUserInfo
                )
            }

            MsgType.LOCK_MIC -> {  //锁麦
                requireView().findViewById<MicView>(R.id.mic_rv).setMic(
                        bean.toUserInfo.type - 1,
                        bean.toUserInfo
                )
            }

            // Shows the emoji on the sender's seat and skips messages without emoji data.
            MsgType.EMOJI -> {  //表情
                val emojiBean = bean.emojiBean
                if (emojiBean != null) {
                    requireView().findViewById<MicView>(R.id.mic_rv).showEmoji(bean.fromUserInfo.type - 1,emojiBean)
                }
            }

            MsgType.REFRESH_MIC -> {  //刷新麦位状态
                requireView().findViewById<MicView>(R.id.mic_rv).setMic(
                        bean.fromUserInfo.type - 1,
                        bean.fromUserInfo
                )
            }

            // Same placeholder reset, matched on the receiving user.
            MsgType.KICK_OUT -> {
                for (i in 0 until requireView().findViewById<MicView>(R.id.mic_rv).data.size) {
                    val info = requireView().findViewById<MicView>(R.id.mic_rv).data[i]
                    if (bean.toUserInfo.user_id == (info.user_id)) {
                        val userInfo = UserInfo()
                        userInfo.nickname = (i + 1).toString() + "号麦"
                        userInfo.type = (i + 1)
                        if (info.status == 2) {
                            userInfo.status = 2
                        } else {
                            userInfo.status = 0
                        }
                        requireView().findViewById<MicView>(R.id.mic_rv).setMic(i, userInfo)
                    }
                }
            }

            MsgType.CLEAR_MIKE -> {
                // Type 0 is skipped; other types clear the seat at type - 1.
                if(bean.toUserInfo.type!=0){
                    requireView().findViewById<MicView>(R.id.mic_rv).clearMike(bean.toUserInfo.type - 1)
                }
            }
            else -> {
            }
        }
    }

    private fun handleApplyMsg(bean: MsgBean) {
        when (bean.opt) {
            MsgType.APPLY_MIC -> {
                // The apply badge shows only while ChattingManager counts pending applications.
                if (ChattingManager.applyCount() > 0) {
                    requireView().findViewById<TextView>(R.id.apply_notice).visibility = View.VISIBLE
                }
            }
            else -> {
            }
        }
    }

    /**
     * Sets the mic button text, the mic switch and the emoji button from the manager's seat state.
     */
    private fun updateMicButton() {
        // With no online mic and no lock, the switch and the emoji button are hidden and the text
        // follows way. Way 0 shows "上麦"; way 1 shows "上麦" while applications are pending and "排麦"
        // otherwise.
        if (ChattingManager.micOnlineCount() == 0 && !ChattingManager.isMicLocked()) {  //没有在线麦上麦按钮
            val micStatusView =
                    if (ChattingManager.getRoomType() == 2) {
                        requireView().findViewById<ImageView>(R.id.station_mic_status)
                    } else {
                        requireView().findViewById<ImageView>(R.id.mic_status)
                    }
            micStatusView.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.emoji_btn).visibility = View.GONE
            when (micIndex) {
                0 -> requireView().findViewById<TextView>(R.id.mic_go_btn).text = "上麦"
                1 -> if (ChattingManager.applyCount() > 0) {  //有申请上麦的人
                    requireView().findViewById<TextView>(R.id.mic_go_btn).text = "上麦"
                } else {
                    requireView().findViewById<TextView>(R.id.mic_go_btn).text = "排麦"
                }
            }
        } else {  //有在线麦进入房间
            // Otherwise the button reads "下麦", and the switch shows the open or closed icon for
            // the room type.
            requireView().findViewById<TextView>(R.id.mic_go_btn).text = "下麦"
            val micStatusView =
                    if (ChattingManager.getRoomType() == 2) {
                        requireView().findViewById<ImageView>(R.id.station_mic_status)
                    } else {
                        requireView().findViewById<ImageView>(R.id.mic_status)
                    }
            micStatusView.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.emoji_btn).visibility = View.VISIBLE
            if (ChattingManager.isMicOpen()) {
                if (ChattingManager.getRoomType() == 2) {
                    requireView().findViewById<ImageView>(R.id.station_mic_status)
                            .setImageResource(R.drawable.chatting_radio_open_mic)
                } else {
                    requireView().findViewById<ImageView>(R.id.mic_status)
                            .setImageResource(R.drawable.chatting_open_mic)
                }
            } else {
                if (ChattingManager.getRoomType() == 2) {
                    requireView().findViewById<ImageView>(R.id.station_mic_status)
                            .setImageResource(R.drawable.chatting_radio_close_mic)
                } else {
                    requireView().findViewById<ImageView>(R.id.mic_status)
                            .setImageResource(R.drawable.chatting_close_mic)
                }
            }
        }
    }

    /**
     * Opens a report dialog. Choosing a reason sends the report, and the dialog closes only on
     * success.
     */
    private fun showReportDialog(reportId: String, reportType: Int) {
        val reportDialog = ReportDialog(mContext!!, reportType, object : ReportDialog.Listener {
            override fun onCancel(dialog: ReportDialog) {
                dialog.dismiss()
            }

            override fun onSelect(dialog: ReportDialog, reason: Int) {
                NetService.getInstance(mContext!!)
                        .report(reportId, reportType, reason, object : Callback<BaseBean> {
                            override fun onSuccess(code: Int, bean: BaseBean, type: Int) {
                                ToastUtils.showSuccess(mContext!!, "举报成功")
                                dialog.dismiss()
                            }

                            override fun onError(msg: String, throwable: Throwable, code: Int) {
                                ToastUtils.showError(mContext!!, msg)
                            }

                            override fun isAlive(): Boolean {
                                return isFragmentAlive()
                            }
                        })
            }
        })
        reportDialog.show()
    }

    /**
     * Counts down the head packet. time is the milliseconds until it expires, ticking once a
     * second.
     */
    private fun startRedPacketTimer(time: Long) {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }

        // autoCountdown stays false while a packet countdown runs. It is set back to true only
        // when the list is empty.
        autoCountdown = false

        countDownTimer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds left, rounded down, so 12500 ms shows 12s.
                requireView().findViewById<TextView>(R.id.red_packet_time_tv).text =
                        (millisUntilFinished / 1000).toString() + "s"
            }

            // On expiry the head is dropped. If the next packet has already expired it is dropped
            // too and no new timer starts; otherwise a new countdown starts for it. An empty list
            // hides the badge and lets the next packet start a countdown.
            override fun onFinish() {
                if (redPackets.isEmpty()) return;
                redPackets.removeAt(0)
                countDownTimer?.cancel()
                requireView().findViewById<TextView>(R.id.red_packet_num_tv).text = "${redPackets.size}个"
                if (redPackets.size > 0) {
                    if (redPackets[0].expired_at * 1000 <= System.currentTimeMillis()) {
                        redPackets.removeAt(0)
                        requireView().findViewById<TextView>(R.id.red_packet_num_tv).text = "${redPackets.size}个"
                    } else {
                        startRedPacketTimer(redPackets[0].expired_at * 1000 - System.currentTimeMillis())
                    }
                } else {
                    requireView().findViewById<LinearLayout>(R.id.red_packet_layout).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.red_packet_num_tv).text = "0个"
                    autoCountdown = true
                }
            }
        }.start()
    }

    /**
     * Only RESULT_OK answers are handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK)
            return;
        when (requestCode) {
            // Code 101 means the room was edited: autoScroll is cleared and UPDATE_CHAT_INFO is
            // broadcast.
            101 -> {
                autoScroll = false
                ChattingManager.sendMessage(
                        MsgType.UPDATE_CHAT_INFO,
                        "",
                        ChattingManager.getRoomId()
                )
            }

            // Code 102 carries a user picked in the room user list; the gift dialog opens for that
            // user once the gift list has loaded.
            102 -> {
                showGiftList()
                GiftManager.getInstance().loadGiftList(context, object : GiftManager.GiftSendCallback {
                    override fun onLoaded() {
                        giftDialog.showToUser(
                                data!!.getStringExtra("nickname"),
                                data!!.getIntExtra("user_id", 0),
                                data!!.getStringExtra("face"),
                                true,
                                childFragmentManager
                        );
                    }
                })
            }

            // Code 103 removes the message at the returned position, or at 0 when the extra is
            // missing.
            103 -> {
                ChattingManager.getMsgList().removeAt(data!!.getIntExtra("position", 0))
                wordListAdapter.notifyDataSetChanged()
            }
        }
    }

    /** 有弹窗正在显示时关闭弹窗并返回 true */
    private fun dismissAllDialogs(): Boolean {
        // True when any listed dialog is showing; in that case they are all dismissed together.
        val dismiss = inputDialog.dialog?.isShowing == true
                || musicDialog.dialog?.isShowing == true
                || giftDialog.dialog?.isShowing == true
                || shareDialog.dialog?.isShowing == true
                || emojiDialog.dialog?.isShowing == true
                || applyListDialog.dialog?.isShowing == true
                || goldEggDialog.isShowing
                || voiceSettingDialog?.dialog?.isShowing == true
                || moreOperateDialog?.dialog?.isShowing == true
                || clearMikeDialog?.dialog?.isShowing == true
                || roomRankDialog?.dialog?.isShowing == true
                || bottomDialog?.isShowing == true
                || msgListDialog.dialog?.isShowing == true
                || chatOverlayDialog?.isShowing == true
                || chatSheetDialog?.isShowing == true
        if (dismiss) {
            inputDialog.dismiss()
            musicDialog.dismiss()
            shareDialog.dismiss()
            giftDialog.dismiss()
            emojiDialog.dismiss()
            applyListDialog.dismiss()
            goldEggDialog.dismiss()
            voiceSettingDialog?.dismiss()
            moreOperateDialog?.dismiss()
            clearMikeDialog?.dismiss()
            roomRankDialog?.dismiss()
            bottomDialog?.dismiss()
            msgListDialog.dismiss()
            chatOverlayDialog?.dismiss()
        }
        // onBackPressed uses this result, so the first back press closes dialogs and the next one
        // leaves.
        return dismiss
    }

    override fun onResume() {
        super.onResume()
        // Page statistics are paired with onPageEnd in onPause.
        com.elnoren.common.core.PageStatistics.onPageStart("ChatFragment")
        // post waits for layout so the screen position is real. That position becomes the start
        // point of gift animations.
        requireView().findViewById<ImageView>(R.id.send_gift_btn).post {
            val location = IntArray(2)
            requireView().findViewById<ImageView>(R.id.send_gift_btn)
                .getLocationOnScreen(location)
            GiftManager.getInstance().setStartPoint(location[0], location[1])
        }
        // MicView is refreshed on every resume.
        requireView().findViewById<MicView>(R.id.mic_rv).refresh()

        if (ChattingManager.getRoomType() != 2) {
            requireView().findViewById<ImageView>(R.id.host_icon_iv).post {
                val location = IntArray(2)
                requireView().findViewById<ImageView>(R.id.host_icon_iv)
                    .getLocationOnScreen(location)
                // The end point is the icon's center moved 30 px up and to the left, so an 80 × 80
                // icon at (100, 200) gives (110, 210). Station rooms use the seat frame with 10 px
                // instead.
                val x = location[0] + requireView().findViewById<ImageView>(R.id.host_icon_iv).width / 2 - 30
                val y = location[1] + requireView().findViewById<ImageView>(R.id.host_icon_iv).height / 2 - 30
                GiftManager.getInstance().setEndPoint(x, y)
            }
        } else {
            requireView().findViewById<SimpleDraweeView>(R.id.user_seat_iv).post {
                val location = IntArray(2)
                requireView().findViewById<SimpleDraweeView>(R.id.user_seat_iv)
                    .getLocationOnScreen(location)
                val x = location[0] + requireView().findViewById<SimpleDraweeView>(R.id.user_seat_iv).width / 2 - 10
                val y = location[1] + requireView().findViewById<SimpleDraweeView>(R.id.user_seat_iv).height / 2 - 10
                GiftManager.getInstance().setEndPoint(x, y)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        com.elnoren.common.core.PageStatistics.onPageEnd("ChatFragment")
    }

    @AfterPermissionGranted(WRITE_EXTERNAL_STORAGE)
    private fun requestWritePermission() {
        // With the permission, the music dialog opens at once. Otherwise the request runs, and
        // once it is granted the annotation calls this method again.
        if (EasyPermissions.hasPermissions(mContext!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            musicDialog.show(childFragmentManager)
        } else {
            EasyPermissions.requestPermissions(
                activity!!, "读取本地文件", WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    @AfterPermissionGranted(RECORD_AUDIO)
    private fun requestRecordPermission() {
        // Asks only when the permission is missing. A grant runs this method again, and then it
        // does nothing.
        if (!EasyPermissions.hasPermissions(mContext!!, Manifest.permission.RECORD_AUDIO)) {
            EasyPermissions.requestPermissions(activity!!, "获取录音权限", RECORD_AUDIO, Manifest.permission.RECORD_AUDIO)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Only a permanent denial leads to the settings dialog; other denials are silent.
        if (EasyPermissions.somePermissionPermanentlyDenied(activity!!, perms)) {
            AppSettingsDialog.Builder(activity!!)
                .setTitle("需要权限")
                .setRationale("你拒绝了我们的权限申请，我们不能进行正常的操作，是否去设置权限？")
                .build()
                .show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets EasyPermissions dispatch the result to this fragment's permission
        // callbacks and @AfterPermissionGranted methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When shown and a callback is set, this refreshes the host, reattaches the status
        // listener, reloads the online users and restarts the hour timer.
        if (!hidden) {
            callback?.run {
                onRefresh()
                ChattingManager.setStatusListener(this@ChattingFragment)
                loadMicUserList()
                startHourTimer()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases ChattingManager again and unregisters from EventBus, matching the register in
        // initView.
        ChattingManager.release()
        EventBus.getDefault().unregister(this)
    }

    /** 网络恢复后重新进入当前房间 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun networkListen(networkBean: NetWorkBean) {
        // After a reconnect with a room still set, the details are reloaded and the room is joined
        // again. A failed rejoin leaves the room screen.
        if (networkBean.isConnect && !TextUtils.isEmpty(ChattingManager.getRoomId())) {
            ChattingManager.setReconnect(true)
            loadRoomInfo()
            ChattingManager.enterRoom(activity!!, ChattingManager.getRoomId(), object : ChattingManager.ChatCommandCallback {
                override fun onSuccess() {
                    loadRoomInfo()
                }

                override fun onFailure(msg: String) {
                    ToastUtils.showToast(mContext!!, msg)
                    hideFragment()
                }
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewMsg(bean: C2CMsgBean) {
        refreshMsgNotice()
    }

    /**
     * A new room arriving by event resets the gift state and binds the room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshRoom(bean: ChatRoomInfo) {
        GiftManager.getInstance().reset()
        bindRoomInfo(bean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reloadRoomData(bean: RefreshRoomBean) {
        loadRoomInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshFollowBtn(statusBean: FollowStatusBean) {
        // Only follow changes for this room's host affect the button; ChattingManager stores 1 or
        // 0.
        if (statusBean.user_id == ChattingManager.getHostId()) {
            view?.findViewById<TextView>(R.id.station_follow_btn)?.visibility = if (statusBean.isFollow) {
                View.GONE
            } else {
                View.VISIBLE
            }
            ChattingManager.setFollowStatus(if (statusBean.isFollow) 1 else 0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showUserCardDialog(bean: ShowUserCardBean) {
        showUserMenu(bean.userInfo)
        // The rank dialog closes after the user menu opens.
        roomRankDialog?.dismiss()
    }

    /**
     * Runs the same follow greeting as toggleFollow's station path, choosing the text with a
     * switch over 0 to 9.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sendFollowChatMsg(bean: FollowChatBean) {
        requireView().findViewById<TextView>(R.id.station_follow_btn).visibility = View.GONE
        ChattingManager.setRoomType(1)
        val text = when (Random().nextInt(10)) {
            0 -> "斯人若彩虹 遇上方知有 你好 我关注你了"
            1 -> "听见你声音的那一刻起，我便被你吸引了～"
            2 -> "我在等风，也在等你。哈喽，我关注你了～"
            3 -> "与君初相识，犹如故人归。我觉得我们在哪遇到过，我关注你了～"
            4 -> "世间所有的相遇，都是久别重逢。我关注你了～"
            5 -> "我追寻了半生的夏天，你一笑便是了。我关注你了～"
            6 -> "无论明天如何，我们已经拥有今天了。哈喽，我关注你了……"
            7 -> "你的过去我来不及参与，你的未来我奉陪到底。你好，我关注你了～"
            8 -> "你静静地居住在我的心里，如同满月居于夜空。你好，我关注你了～"
            else -> "你笑起来真像好天气。哈喽，我关注你了～"
        }
        sendTextMessage(text)
        ChattingManager.sendMessage(
            MsgType.SPECIAL_MSG,
            "",
            ChattingManager.getRoomId()
        )
        if (userStatus!!.is_guard == -1) {
            val msg = MsgBean(
                MsgType.RADIO_JOIN_GUARD,
                "",
                ChattingManager.getRoomId(),
                "",
                "",
                0,
                0,
                0L,
                null,
                null,
                null,
                toUserInfo = UserInfo(),
                fromUserInfo = UserInfo(type = 2, user_id = userInfo!!.user_id,
                    face = userInfo!!.face,
                    nickname = userInfo!!.nickname,
                    seat_frame = userInfo!!.seat_frame,
                    activity_pic = userInfo!!.activity_pic,
                    wealth_level = userInfo!!.wealth_level,
                    first_sign = userInfo!!.first_sign
                )
            )
            ChattingManager.addMsg(msg)
            appendWordMessages(arrayListOf(msg))
        }
    }

    /**
     * Shows or hides the unread badge in the layout for the room type.
     */
    fun refreshMsgNotice() {
        if (UnreadMessageManager.getUnreadCount() > 0) {
            if (ChattingManager.getRoomType() == 2) {
                requireView().findViewById<TextView>(R.id.station_msg_notice).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.msg_notice).visibility = View.VISIBLE
            }
        } else {
            if (ChattingManager.getRoomType() == 2) {
                requireView().findViewById<TextView>(R.id.station_msg_notice).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.msg_notice).visibility = View.GONE
            }
        }

    }

    private fun onBackPressed() {
        if (dismissAllDialogs()) {
            return
        }
        hideFragment()
    }

    /**
     * Leaves the room screen. It closes dialogs, stops the timers and the rank banner and reports
     * to the callback, then leaves the room, hides the fragment and lets the screen turn off.
     */
    fun hideFragment() {
        dismissAllDialogs()
        hourTimerTask?.cancel()
        hourTimer?.cancel()
        countDownTimer?.cancel()
        timerTask?.cancel()
        timer?.cancel()
        requireView().findViewById<TextBannerView>(R.id.hour_rank_tv).stop()
        // The callback is told only once a room was bound (hostInfo set). An empty room id reports
        // dismissal; otherwise it gets the station user's face or the room icon, plus the room
        // name.
        if (callback != null && hostInfo != null) {
            if (TextUtils.isEmpty(ChattingManager.getRoomId())) {
                callback!!.onDismiss()
            } else {
                callback!!.onResult(
                    if (ChattingManager.getRoomType() == 2) userInfo!!.face else hostInfo!!.icon!!,
                    hostInfo!!.name
                )
            }
        }
        // ChattingManager.leaveRoom runs after the report, which read getRoomId and getRoomType
        // above.
        ChattingManager.leaveRoom()
        childFragmentManager.beginTransaction().hide(this).commitAllowingStateLoss()
        activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Back is always consumed and other keys never are.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        return false
    }

    /**
     * Stops every timer and the live clock before the views go away, then releases ChattingManager
     * and removes the state listener.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        job?.cancel()
        hourTimerTask?.cancel()
        hourTimer?.cancel()
        timerTask?.cancel()
        timer?.cancel()
        countDownTimer?.cancel()
        ChattingManager.release()
        ChattingManager.removeStateListener(this)
    }

    /**
     * Must be called before the view is created for initView's onRefresh to reach the host screen.
     */
    fun setStatusListener(statusListen: ChatCallback) {
        callback = statusListen
    }

    /**
     * Any user count above 0 shows the open icon on the seat-room switch.
     */
    override fun updateMicIcon(onlineUser: Int) {
        if (onlineUser > 0) {
            requireView().findViewById<ImageView>(R.id.mic_status).setImageResource(R.drawable.chatting_open_mic)
        } else {
            requireView().findViewById<ImageView>(R.id.mic_status).setImageResource(R.drawable.chatting_close_mic)
        }
    }

    /**
     * Receives voice and room events from ChattingManager; initView registers it.
     */
    inner class RoomEventHandler : ChattingManager.ChatEventHandler() {
        override fun onSpeakingUsers(volumeMap: HashMap<Int, Int>) {
            // volumeMap is keyed by user id. If the current user is in it, the wave for the room
            // type starts; otherwise both waves stop. Each seat is then marked as speaking when
            // its user is in the map.
            if (volumeMap.containsKey(ChattingManager.getSelfUid())) {
                if (ChattingManager.getRoomType() == 2) {
                    requireView().findViewById<WaveView>(R.id.station_mic_water).visibility = View.VISIBLE
                    requireView().findViewById<WaveView>(R.id.station_mic_water).start()
                } else {
                    requireView().findViewById<WaveView>(R.id.mic_water).visibility = View.VISIBLE
                    requireView().findViewById<WaveView>(R.id.mic_water).start()
                }
            } else {
                requireView().findViewById<WaveView>(R.id.mic_water).stop()
                requireView().findViewById<WaveView>(R.id.station_mic_water).stop()
            }
            for (index in 0 until requireView().findViewById<MicView>(R.id.mic_rv).data.size) {
                val info = requireView().findViewById<MicView>(R.id.mic_rv).data[index]
                info.mic_speaking = volumeMap.containsKey(info.user_id)
                requireView().findViewById<MicView>(R.id.mic_rv)
                    .updateItem(index, requireView().findViewById<MicView>(R.id.mic_rv).data[index])
            }
        }

        /**
         * Shows an empty toast.
         */
        override fun showToast() {
            ToastUtils.show(mContext!!, "")
        }

        /**
         * The room was left from the manager's side, so the timers stop and hideFragment does the
         * rest.
         */
        override fun onRoomLeave() {
            job?.cancel()
            timer?.cancel()
            timerTask?.cancel()
            countDownTimer?.cancel()
            hideFragment()
        }

        override fun dismissEmojiDialog() {
            emojiDialog.dismiss()
        }

        /**
         * Any playback change shows the icon. Playing starts anim_music_play with a linear
         * interpolator, and pausing clears it.
         */
        override fun setMusicPlaying(play: Boolean) {
            if (ChattingManager.getRoomType() == 2) {
                requireView().findViewById<ImageView>(R.id.station_music_iv).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.music_iv).visibility = View.VISIBLE
            }

            if (play) {
                val animation = AnimationUtils.loadAnimation(context, R.anim.anim_music_play)
                animation.interpolator = LinearInterpolator()
                if (ChattingManager.getRoomType() == 2) {
                    requireView().findViewById<ImageView>(R.id.station_music_iv).startAnimation(animation)
                } else {
                    requireView().findViewById<ImageView>(R.id.music_iv).startAnimation(animation)
                }

            } else {
                if (ChattingManager.getRoomType() == 2) {
                    requireView().findViewById<ImageView>(R.id.station_music_iv).clearAnimation()
                } else {
                    requireView().findViewById<ImageView>(R.id.music_iv).clearAnimation()
                }

            }
        }

        override fun hideMusicIcon() {
            if (ChattingManager.getRoomType() == 2) {
                requireView().findViewById<ImageView>(R.id.station_music_iv).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
            }

        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    /**
     * Implemented by the host screen. onResult gets the image and name on leave, onDismiss is
     * called when there is no room id or another room took over, and onRefresh is called on create
     * and when the fragment is shown again.
     */
    interface ChatCallback {
        fun onResult(face: String, name: String)
        fun onDismiss()
        fun onRefresh()
    }
}
