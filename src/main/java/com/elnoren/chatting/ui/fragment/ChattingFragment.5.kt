package com.elnoren.chatting.ui.fragment

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.ChatRoomInfo
import com.elnoren.chatting.bean.HostInfoBean
import com.elnoren.chatting.bean.MicNumBean
import com.elnoren.chatting.bean.UserStatusBean
import com.elnoren.chatting.net.NetService
import com.elnoren.chatting.ui.adapter.MessageAdapter
import com.elnoren.chatting.ui.dialog.ApplyListDialog
import com.elnoren.chatting.ui.dialog.ChattingMoreOperateNewDialog
import com.elnoren.chatting.ui.dialog.ClearMikeDialog
import com.elnoren.chatting.ui.dialog.GiftDialog
import com.elnoren.chatting.ui.dialog.GoldEggDialog
import com.elnoren.chatting.ui.dialog.InputDialog
import com.elnoren.chatting.ui.dialog.MusicDialog
import com.elnoren.chatting.ui.dialog.OptionDialogK
import com.elnoren.chatting.ui.dialog.ShareDialog
import com.elnoren.chatting.ui.dialog.VoiceSettingDialog
import com.elnoren.chatting.ui.listener.ChatInteractionListener
import com.elnoren.chatting.ui.listener.ChatRoomListener
import com.elnoren.chatting.ui.listener.ChatUiEvents
import com.elnoren.chatting.view.MarqueeTextView
import com.elnoren.chatting.view.MicView
import com.elnoren.common.bean.BannerBean
import com.elnoren.common.bean.BaseBean
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.bean.MsgType
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.core.BaseFragment
import com.elnoren.common.net.Callback
import com.elnoren.common.util.ImageLoader
import com.elnoren.common.util.ToastUtils
import com.elnoren.common.util.UserManager
import com.elnoren.common.view.WaveView
import com.elnoren.gift.GiftManager
import kotlinx.coroutines.be
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import pub.devrel.easypermissions.EasyPermissions

/**
 * Chat room screen. It binds room data from ChattingManager and the ChatRoomInfo argument into
 * either the station layout (room type 2) or the common layout, and receives room, status, UI and
 * permission callbacks.
 */
class ChattingFragment : BaseFragment(),
    ChattingManager.ChatRoomCallback,
    ChattingManager.ChatStatusListener,
    ChattingManager.ChatEventListener,
    ChatRoomListener, ChatUiEvents.ChatStateListener, ChatInteractionListener,
    GoldEggDialog.GoldEggDialogListener, EasyPermissions.PermissionCallbacks {

    private lateinit var musicDialog: MusicDialog
    private lateinit var giftDialog: GiftDialog
    private lateinit var shareDialog: ShareDialog
    private lateinit var applyListDialog: ApplyListDialog
    private lateinit var goldEggDialog: GoldEggDialog
    private var voiceSettingDialog: VoiceSettingDialog? = null
    private lateinit var moreOperateDialog: ChattingMoreOperateNewDialog
    private var clearMikeDialog: ClearMikeDialog? = null
    private lateinit var optionDialog: OptionDialogK
    private var micIndex = 0
    private var micState = 0
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    private var job: be? = null
    private var refreshTask: TimerTask? = null
    private var hostInfo: HostInfoBean? = null
    private var userInfo: UserInfo? = null
    private var userStatus: UserStatusBean? = null
    private lateinit var wordListAdapter: MessageAdapter
    private lateinit var inputDialog: InputDialog
    private var autoScroll = true
    private var bannerList = ArrayList<BannerBean>()
    private var firstLoad = true

    interface OnChattingListener {
        fun onEvent()

        fun onEvent(p0: String, p1: String)

        fun onFinish()
    }

    companion object {
        /**
         * The room is stored under the "data" key, so whatever reads the arguments must use the
         * same key.
         */
        fun newInstance(data: ChatRoomInfo): ChattingFragment {
            val fragment = ChattingFragment()
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 开启关闭屏蔽公屏
     */
    private fun toggleScreen(b: Int) {
        // Only a role above 0 may toggle the public screen. Anyone else gets a toast and no
        // request is sent.
        if (ChattingManager.getRole() > 0) {
            NetService.getInstance(context!!)
                .chatCloseScreen(
                    b.toString(),
                    ChattingManager.getRoomId(),
                    object : Callback<BaseBean> {
                        // Only b == 1 counts as closing; any other value is posted as opening. The
                        // local message reads nickname + "关闭了" / "开启了" + "公屏聊天", for example
                        // "Tom关闭了公屏聊天".
                        override fun onSuccess(i: Int, bean: BaseBean, i1: Int) {
                            ChattingManager.addLocalMsg(
                                if (b == 1) {
                                    MsgType.CLOSE_CHAT
                                } else {
                                    MsgType.OPEN_CHAT
                                },
                                StringBuilder()
                                    .append(UserManager.getLocalUser()!!.nickname)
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

                        // The result is delivered only while the fragment is alive, which keeps
                        // the context!! calls in these callbacks from running after detach.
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
        NetService.getInstance(context!!)
            .superRoomClose(
                ChattingManager.getRoomId(),
                object : Callback<BaseBean> {
                    // Closing needs no local update on success. Only failures are reported, as a
                    // toast.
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
        shareDialog.setContent(info.share_desc)
        shareDialog.setTitle(info.share_title)
        shareDialog.setImageUrl(info.share_icon)
        shareDialog.setLink(info.share_url)
        this.hostInfo = info.host_info
        this.userInfo = info.user_host
        ChattingManager.setHostUser(info.user_host)
        this.userStatus = info.user_status
        ChattingManager.setRoomType(info.host_info.room_type)

        ImageLoader.loadImage(context!!
            , info.host_info.backdrop, findViewById(R.id.chat_bg)
            , R.drawable.common_default_bg
        )

        GiftManager.getInstance().setBalance(info.user_status.balance)
        GiftManager.getInstance().setLucky(info.user_status.lucky)
        ChattingManager.setScreen(info.user_status.screen)
        ChattingManager.setHostUserId(info.user_host.user_id)
        ChattingManager.setUserStatus(info.user_status)
        ChattingManager.setBackdrop(info.host_info.backdrop)
        ChattingManager.setOnlineNum(info.host_info.online_int)
        ChattingManager.setFollow(info.host_info.is_follow)

        findViewById<ImageView>(R.id.station_send_gift_btn).visibility = (if (ChattingManager.isRoomHost()) View.GONE else View.VISIBLE)

        // On entering a room not yet marked as joined, the previous room's job, timer task, timer,
        // dialogs and message view are torn down before anything new is bound.
        if (!ChattingManager.isInRoom()) {
            if (job != null) {
                job!!.n()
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

            // The shared message list is cleared only while autoScroll is true. Otherwise the old
            // messages are kept and handed to the adapter below.
            if (autoScroll == true) {
                ChattingManager.setMsgList(ArrayList<MsgBean>())
            }
        }

        loadRoomInfo()
        if (ChattingManager.isMusicPlaying()) {
            // Room type 2 shows its music icon in the station toolbar, other types in the common
            // layout. When nothing is playing, both icons lose their animation and are hidden.
            findViewById<ImageView>(if (ChattingManager.getRoomType() == 2) R.id.station_music_iv else R.id.music_iv).visibility = (View.VISIBLE)
        } else {
            findViewById<ImageView>(R.id.station_music_iv).clearAnimation()
            findViewById<ImageView>(R.id.station_music_iv).visibility = (View.GONE)
            findViewById<ImageView>(R.id.music_iv).clearAnimation()
            findViewById<ImageView>(R.id.music_iv).visibility = (View.GONE)
        }

        when (info.host_info.room_type) {
             2 -> {
                bindRoomInfo2(info)
             }
            else -> {
                bindRoomLayout(info)
            }
        }
        // This runs after the optional reset above, so the adapter shows either an empty list or
        // the kept messages.
        wordListAdapter.setItems(
            ChattingManager.getMsgList()
        )
        // Marking the room as joined here makes the next bind skip the teardown. autoScroll is
        // re-enabled for the new session.
        ChattingManager.setInRoom(true)
        autoScroll = true
        loadMicUserList()
    }

    /**
     * 绑定房间信息
     */
    private fun bindRoomLayout(b: ChatRoomInfo) {
        findViewById<ConstraintLayout>(R.id.input_layout).visibility = (View.VISIBLE)
        findViewById<RelativeLayout>(R.id.chatting_title_layout).visibility = (View.VISIBLE)
        findViewById<ConstraintLayout>(R.id.common_top_layout).visibility = (View.VISIBLE)
        findViewById<ConstraintLayout>(R.id.station_toolbar).visibility = (View.GONE)
        findViewById<LinearLayout>(R.id.station_top_layout).visibility = (View.GONE)
        findViewById<ConstraintLayout>(R.id.station_input_layout).visibility = (View.GONE)
        findViewById<MicView>(R.id.mic_rv).setData(b.mic_list)
        // The seat count is posted only after setData, so it matches the seats now shown.
        EventBus.getDefault().c(MicNumBean(findViewById<MicView>(R.id.mic_rv).getData().size))

        // way and room_good_number are required for this layout; a null value throws here.
        micIndex = b.host_info.way!!
        ChattingManager.setRoomGoodNumber(b.host_info.room_good_number!!)

        // user_status.type is a 1-based seat number and 0 means no seat. For example, type 3
        // checks mic_list[2]. A match sets the on-mic flag, and any other case resets the mic
        // index to 0.
        if (b.user_status.type != 0) {
            if (UserManager.getUserId() == b.mic_list!![b.user_status.type - 1].user_id) {
                ChattingManager.setOnMic(true)
            } else {
                ChattingManager.setMicIndex(0)
            }
        } else {
            ChattingManager.setMicIndex(0)
        }

        // The delay label starts hidden and is shown only if some seat holds a user other than the
        // local one (user_id > 0). The text is always "10ms".
        findViewById<TextView>(R.id.delay_tv).visibility = (View.GONE)

        for (info in b.mic_list!!) {
            if (info.user_id > 0 && info.user_id != UserManager.getUserId()) {
                findViewById<TextView>(R.id.delay_tv).visibility = (View.VISIBLE)
            }
        }
        findViewById<TextView>(R.id.delay_tv).text = ("10ms")
        findViewById<TextView>(R.id.host_charm_tv).text = b.user_host.mike.toString()

        if (ChattingManager.getRole() > 0) {
            findViewById<ImageView>(R.id.apply_list_btn).visibility = (View.VISIBLE)
        } else {
            findViewById<ImageView>(R.id.apply_list_btn).visibility = (View.GONE)
        }

        if (ChattingManager.isRoomHost()) {
            findViewById<CheckBox>(R.id.follow_btn).visibility = (View.GONE)
            findViewById<TextView>(R.id.mic_go_btn).visibility = (View.GONE)
        } else {
            findViewById<CheckBox>(R.id.follow_btn).visibility = (View.VISIBLE)
            findViewById<TextView>(R.id.mic_go_btn).visibility = (View.VISIBLE)
            // Only is_follow == 1 checks the box.
            findViewById<CheckBox>(R.id.follow_btn).isChecked = (if (b.host_info.is_follow != 1) false else true)
        }

        // A nonzero good number replaces the room id and adds the badge icon. For example, good
        // number 0 gives "ID:" + room id and no icon.
        findViewById<TextView>(R.id.room_id).text = ("ID:" + (if (b.host_info.room_good_number != 0) b.host_info.room_good_number else ChattingManager.getRoomId()))
        findViewById<TextView>(R.id.room_id).setCompoundDrawablesWithIntrinsicBounds(
            if (b.host_info.room_good_number != 0) R.drawable.chatting_room_icon_liang else 0
            , 0, 0, 0
        )
        findViewById<MarqueeTextView>(R.id.main_tv).text = (b.host_info.name)
        ImageLoader.loadAvatar(
            context!!, b.user_host.face,
            findViewById<ImageView>(R.id.host_icon_iv)
        )

        if (TextUtils.isEmpty(b.user_host.seat_frame)) {
            findViewById<SimpleDraweeView>(R.id.host_seat_iv).visibility =
                (View.GONE)
        } else {
            findViewById<SimpleDraweeView>(R.id.host_seat_iv).visibility =
                (View.VISIBLE)
            // The background is cleared before the seat frame image is loaded into the view.
            findViewById<SimpleDraweeView>(R.id.host_seat_iv).setBackgroundResource(
                0
            )
            ImageLoader.loadImage(
                context!!, b.user_host.seat_frame,
                findViewById<SimpleDraweeView>(R.id.host_seat_iv), Int.MAX_VALUE
            )
        }

        findViewById<TextView>(R.id.host_name_tv).text = (b.user_host.nickname)
        findViewById<TextView>(R.id.chat_online_num).text = ("观看:" + b.host_info.online_int.toString())

        findViewById<ImageView>(R.id.host_icon_iv).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    showUserInfoDialog(b.user_host)
                }
            })

        // An offline host (state 0) takes precedence. Otherwise status 2 shows the mic-disabled
        // badge, and any other status shows a transparent one.
        if (b.user_host.state == 0) {
            findViewById<TextView>(R.id.host_status).setBackgroundResource(R.drawable.chatting_host_offline)
        } else if (b.user_host.status != 2) {
            findViewById<TextView>(R.id.host_status).setBackgroundResource(R.drawable.chatting_transparent)
        } else {
            findViewById<TextView>(R.id.host_status).setBackgroundResource(R.drawable.chatting_mic_disable)
        }

        // When called from bindRoomInfo, setInRoom(true) has not run yet, so on first entry this
        // evaluates to GONE.
        findViewById<WaveView>(R.id.mic_water).visibility = (if (!ChattingManager.isInRoom()) View.GONE else View.VISIBLE)
        updateMicButton()
    }
}
