package com.elnoren.chatting.ui.fragment

import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.support.annotation.RequiresApi
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.ChatRoomInfo
import com.elnoren.chatting.bean.HostInfoBean
import com.elnoren.chatting.bean.UserStatusBean
import com.elnoren.chatting.callback.ChatCommandCallback
import com.elnoren.chatting.callback.ChatEventListener
import com.elnoren.chatting.callback.ChatRoomCallback
import com.elnoren.chatting.callback.ChatStatusListener
import com.elnoren.chatting.ui.adapter.GuardHeaderAdapter
import com.elnoren.chatting.ui.adapter.MessageAdapter
import com.elnoren.chatting.ui.dialog.ApplyListDialog
import com.elnoren.chatting.ui.dialog.ChattingMoreOperateNewDialog
import com.elnoren.chatting.ui.dialog.ClearMikeDialog
import com.elnoren.chatting.ui.dialog.EmojiDialog
import com.elnoren.chatting.ui.dialog.GiftDialog
import com.elnoren.chatting.ui.dialog.GoldEggDialog
import com.elnoren.chatting.ui.dialog.HintDialog
import com.elnoren.chatting.ui.dialog.InputDialog
import com.elnoren.chatting.ui.dialog.MsgListDialog
import com.elnoren.chatting.ui.dialog.MusicDialog
import com.elnoren.chatting.ui.dialog.MusicDialog2
import com.elnoren.chatting.ui.dialog.OptionDialogJ
import com.elnoren.chatting.ui.dialog.OptionDialogK
import com.elnoren.chatting.ui.dialog.RoomRankDialog
import com.elnoren.chatting.ui.dialog.ShareDialog
import com.elnoren.chatting.ui.dialog.VoiceSettingDialog
import com.elnoren.chatting.ui.listener.ChatInteractionListener
import com.elnoren.chatting.ui.listener.ChatRoomListener
import com.elnoren.chatting.ui.listener.ChatUiEvents
import com.elnoren.common.bean.BannerBean
import com.elnoren.common.bean.RedPacketBaseBean
import com.elnoren.common.bean.RedPacketBean
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.config.CommonConfig
import com.elnoren.common.core.BaseFragment
import com.elnoren.common.core.dialog.CommonDialog
import com.elnoren.common.util.StatusBarUtils
import com.elnoren.common.util.ToastUtils
import com.elnoren.common.view.WaveView
import com.elnoren.common.view.banner.Banner
import com.elnoren.common.view.banner.listener.BannerClickListener
import com.elnoren.common.web.WebActivity
import com.elnoren.gift.GiftManager
import com.elnoren.gift.view.GiftAnimView
import org.greenrobot.eventbus.EventBus

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.be
import pub.devrel.easypermissions.EasyPermissions

class ChattingFragment : BaseFragment(), ChatRoomCallback, ChatStatusListener,
        ChatEventListener, ChatRoomListener, ChatUiEvents.ChatStateListener,
        ChatInteractionListener, GoldEggDialog.GoldEggDialogListener, EasyPermissions.PermissionCallbacks {

    private lateinit var musicDialog: MusicDialog
    private lateinit var giftDialog: GiftDialog
    private lateinit var shareDialog: ShareDialog
    private lateinit var emojiDialog: EmojiDialog
    private lateinit var applyListDialog: ApplyListDialog
    private lateinit var msgListDialog: MsgListDialog
    private var roomRankDialog: RoomRankDialog? = null
    private var voiceSettingDialog: VoiceSettingDialog? = null
    private var moreOperateDialog: ChattingMoreOperateNewDialog? = null
    private var clearMikeDialog: ClearMikeDialog? = null
    private lateinit var goldEggDialog: GoldEggDialog
    private lateinit var errorDialog: CommonDialog
    private var bottomDialog: MusicDialog2? = null
    private var chatOverlayDialog: OptionDialogJ? = null
    private var chatSheetDialog: OptionDialogK? = null


    private var countdownSeconds: Int? = 60

    private var pendingState = 0

    private var callback: ChatCallback? = null

    // ==================== 基础属性 ====================

    private var micIndex = 0

    private var retryCount = 0

    // 未读消息数（滚动条上方提示）
    private var newMsgCount = 0

    private var guardCount = 0

    private var gifDrawable: pl.droidsonroids.gif.c? = null



    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    private var scope: be? = null


    private var hourTimer: Timer? = null
    private var timerTask2: TimerTask? = null
    private var countDownTimer: CountDownTimer? = null

    override fun getLayoutId(): Int = R.layout.chatting_activity_chatting

    /**
     * 初始化 UI 组件
     * 包括沉浸式状态栏、事件注册、各模块初始化等
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun initView(view: View) {
        // Android 6.0+ 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android 6.0 on, the content is pushed down by the status bar height so it is
            // not drawn under the status bar.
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
        setupWordList()       // 文字消息列表
        setupGuardHeaders()   // 守护者头像列表
        initDialogs()         // 弹窗初始化
        setupBanner()         // 轮播图
        initEggAnimation()
        initClickListeners()
        initView()
        // The "data" argument is required. A fragment not built through newInstance has no
        // arguments, and this line throws. Room info is bound only after all views, adapters and
        // dialogs above exist.
        bindRoomInfo(arguments!!.getParcelable<Parcelable>("data") as ChatRoomInfo)
        GiftManager.getInstance().setAnimView(requireView().findViewById<GiftAnimView>(R.id.gift_view))
        callback?.onRefresh()
        ChattingManager.setStatusListener(this as ChatStatusListener)
        ChattingManager.setStateListener(this as ChatUiEvents.ChatStateListener)

        startHourTimer()
        loadMicUserList()
    }

    /**
     * 初始化波纹动画效果
     */
    private fun setupWaveViews() {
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
        // The message adapter must exist before the scroll listener and the removal callback run,
        // since both call into it.
        wordListAdapter = MessageAdapter(getFragmentContext()!!, this)

        // The item is removed from ChattingManager's shared word list, not from an adapter-owned
        // copy. The position must still be valid in that list, or removeAt throws. The whole list
        // is refreshed because indexes after the removed item shift.
        wordListAdapter.setOnItemRemoveListener(object : MessageAdapter.OnItemRemoveListener {
            override fun onItemRemove(position: Int) {
                toggleFollow()
                ChattingManager.getWordList().removeAt(position)

                wordListAdapter.notifyDataSetChanged()
            }
        })

        wordListAdapter.setOnGuardClickListener(object : MessageAdapter.OnGuardClickListener {
            override fun onGuardClick(position: Int) {
                // The room id is passed as an Int, so a room id outside the Int range would be
                // truncated. The result comes back under request code 103.
                ARouter.getInstance()
                        .build("/app/guard")
                        .withInt("room_id", ChattingManager.getRoomId().toInt())
                        .withInt("position", position)
                        .navigation(activity!!, 103)
            }
        })

        val layoutManager = LinearLayoutManager(getFragmentContext()!!, LinearLayoutManager.VERTICAL, false)
        // Items are stacked from the bottom, so a short chat sits just above the input area
        // instead of at the top.
        layoutManager.stackFromEnd = true
        requireView().findViewById<RecyclerView>(R.id.word_list).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.word_list).adapter = wordListAdapter
        requireView().findViewById<RecyclerView>(R.id.word_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // retryCount 0 means no new-message tip is pending, so the position check is
                // skipped. Any other value is the item position the user must scroll to before the
                // tip is cleared.
                if (retryCount != 0) {
                    val layoutManager = recyclerView!!.layoutManager as LinearLayoutManager
                    // Once that position is visible, the pending target and the unread count are
                    // both reset and the tip is hidden. Resetting retryCount also stops further
                    // checks until a new target is set.
                    if (layoutManager.findLastVisibleItemPosition() >= retryCount) {
                        retryCount = 0
                        newMsgCount = 0
                        requireView().findViewById<TextView>(R.id.new_msg_tv).visibility = View.GONE
                    }
                }
            }
        })
    }

    private lateinit var onlineUserIds: ArrayList<Int>
    private var hostInfo: HostInfoBean? = null
    private var userInfo: UserInfo? = null
    private var userStatus: UserStatusBean? = null
    private var redPacketBase: RedPacketBaseBean? = null
    private lateinit var guardHeaders: ArrayList<UserInfo>
    private lateinit  var wordListAdapter: MessageAdapter
    private lateinit  var guardHeaderAdapter: GuardHeaderAdapter


    /** 输入弹窗 */
    private lateinit var inputDialog: InputDialog

    private var autoScroll: Boolean = true

    /**
     * 创建各个弹窗
     */
    private fun initDialogs() {
        inputDialog = InputDialog()
        musicDialog = MusicDialog()
        giftDialog = GiftDialog()
        shareDialog = ShareDialog()
        emojiDialog = EmojiDialog()
        applyListDialog = ApplyListDialog()
        msgListDialog = MsgListDialog()
        // The lateinit dialogs are only assigned here, so any use of them before initDialogs runs
        // throws.
        goldEggDialog = GoldEggDialog(getFragmentContext()!!, this)
        initOtherDialogs()
    }

    // ==================== 轮播图数据 ====================

    /**
     * 设置轮播图并处理点击事件
     */
    private fun setupBanner() {
        requireView().findViewById<Banner>(R.id.banner).setOnBannerClickListener(object : BannerClickListener {
            override fun onBannerClick(bannerBean: BannerBean) {
                when (bannerBean.getMold())  {
                    // The gold egg dialog is reused from initDialogs, while the hint dialog is
                    // built fresh on every click.
                    CommonConfig.getMoldGoldEgg() -> goldEggDialog.show()

                    CommonConfig.getMoldHint() -> HintDialog(getFragmentContext()!!).show()

                    else -> {
                        when {
                            // Banner URLs starting with "xxh" are treated as in-app route paths,
                            // "ml_room" URLs open a room, and anything else opens in WebActivity.
                            bannerBean.getUrl().startsWith("xxh") -> ARouter.getInstance().build(bannerBean.getUrl()).navigation()

                            bannerBean.getUrl().startsWith("ml_room") -> {
                                // The "ml_room" prefix is 7 characters, so the room id is the text
                                // between it and the first "?". For "ml_room123?x=1", indexOf("?")
                                // is 10 and the id is "123". Requiring indexOf greater than 7
                                // skips URLs with no "?" (index -1) and URLs with an empty id;
                                // those banners do nothing.
                                if (bannerBean.getUrl().indexOf("?") > 7) {
                                    ChattingManager.enterRoom(this@ChattingFragment.context!!, bannerBean.getUrl().substring(7, bannerBean.getUrl().indexOf("?")), object : ChatCommandCallback {
                                        override fun onError(msg: String) {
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

    private var bannerList = ArrayList<BannerBean>()

    // ==================== 红包数据 ====================

    private var redPackets = ArrayList<RedPacketBean>()

    private var autoCountdown = true


    // ==================== 守护者管理 ====================


    /**
     * 设置守护者头像列表
     */
    private fun setupGuardHeaders() {
        guardHeaders = ArrayList()

        guardHeaderAdapter = GuardHeaderAdapter(guardHeaders)
        requireView().findViewById<RecyclerView>(R.id.rv_contribute_users).adapter = guardHeaderAdapter
        guardHeaderAdapter.setOnItemClickListener { adapter, view, position ->
            roomRankDialog = RoomRankDialog.newInstance(CommonConfig.getContributeRankType(), 1)
            roomRankDialog?.showDialog(childFragmentManager)
        }

        // A horizontal grid with one span lays the guard avatars out in a single scrolling row.
        requireView().findViewById<RecyclerView>(R.id.rv_contribute_users).layoutManager = GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
    }

    interface ChatCallback {

        fun onResult(tag: String, msg: String)

        fun onRefresh()

        fun onDismiss()
    }

    companion object {

        fun newInstance(data: ChatRoomInfo): ChattingFragment {

            val fragment = ChattingFragment()

            Bundle().let {

                // The key must match the "data" key read in initView.
                it.putParcelable("data",data)

                fragment.arguments = it
            }

            return fragment
        }
    }

}
