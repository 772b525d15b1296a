package com.elnoren.chatting.ui.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.ChatRoomInfo
import com.elnoren.chatting.bean.HostInfoBean
import com.elnoren.chatting.net.NetService
import com.elnoren.chatting.ui.adapter.GuardHeaderAdapter
import com.elnoren.chatting.ui.adapter.MessageAdapter
import com.elnoren.chatting.ui.dialog.ApplyListDialog
import com.elnoren.chatting.ui.dialog.ChattingMoreOperateNewDialog
import com.elnoren.chatting.ui.dialog.ClearMikeDialog
import com.elnoren.chatting.ui.dialog.EmojiDialog
import com.elnoren.chatting.ui.dialog.GiftDialog
import com.elnoren.chatting.ui.dialog.GoldEggDialog
import com.elnoren.chatting.ui.dialog.InputDialog
import com.elnoren.chatting.ui.dialog.MsgListDialog
import com.elnoren.chatting.ui.dialog.MusicDialog
import com.elnoren.chatting.ui.dialog.RoomRankDialog
import com.elnoren.chatting.ui.dialog.ShareDialog
import com.elnoren.chatting.ui.dialog.VoiceSettingDialog
import com.elnoren.chatting.ui.listener.ChatInteractionListener
import com.elnoren.chatting.ui.listener.ChatRoomListener
import com.elnoren.chatting.ui.listener.ChatUiEvents
import com.elnoren.chatting.view.MicView
import com.elnoren.common.bean.BannerBean
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.bean.MsgType
import com.elnoren.common.bean.RedPacketBaseBean
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.core.BaseFragment
import com.elnoren.common.core.dialog.CommonDialog
import com.elnoren.common.net.Callback
import com.elnoren.common.util.UserManager
import com.elnoren.gift.GiftManager
import com.elnoren.gift.bean.GiftInfoBean
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.be
import pub.devrel.easypermissions.EasyPermissions

class ChattingFragment : BaseFragment(), ChattingManager.ChatRoomCallback,
        ChattingManager.ChatStatusListener, ChattingManager.ChatEventListener, 
        ChatRoomListener, ChatUiEvents.ChatStateListener,
        ChatInteractionListener, GoldEggDialog.GoldEggDialogListener,
        EasyPermissions.PermissionCallbacks {

    private var musicDialog: MusicDialog? = null

    private var giftDialog: GiftDialog? = null

    private var shareDialog: ShareDialog? = null

    private var emojiDialog: EmojiDialog? = null

    private var appListDialog: ApplyListDialog? = null

    private var listDialog: MsgListDialog? = null

    private lateinit var errorDialog: CommonDialog

    private var rankDialog: RoomRankDialog? = null

    private var settingDialog: VoiceSettingDialog? = null

    private var moreDialog: ChattingMoreOperateNewDialog? = null

    private var position = 0

    private var status = 0

    private var chatTimer: Timer? = null
    private var chatTimerTask: TimerTask? = null

    private var chatJob: be? = null

    private var countDownTimer: CountDownTimer? = null

    private var hostInfo: HostInfoBean? = null

    private var userInfo: UserInfo? = null

    private var packetBase: RedPacketBaseBean? = null

    private var mMessageAdapter: MessageAdapter? = null
    private var guardListAdapter: GuardHeaderAdapter? = null

    private var inputDialog: InputDialog? = null
    private var autoScroll = true

    private var bannerData = ArrayList<BannerBean>()

    /** 倒计时间隔 */
    private var countTime: Int? = 60

    /**
     *Fragment的回调
     */
    interface ChatCallback {
        fun onResult(chatId: String, chatType: String)

        fun onRefresh()

        fun onDismiss()
    }

    companion object Factory {
        /**
         *新的实例
         *
         */
        fun newInstance(data: ChatRoomInfo): ChattingFragment {
            // The room info is passed under the "data" key, so it survives fragment recreation
            // through arguments.
            val fragment = ChattingFragment()
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun showMoreDialog() {
        // Same chatType 2 check as in loadRoomInfo: that room type keeps its more icon unchanged.
        // onMoreIconNormal restores the icon under the same condition.
        if (ChattingManager.chatType != 2) {
            (view!!.findViewById(R.id.more_btn) as ImageView).setImageResource(R.drawable.chatting_room_icon_more_p)
        }
        // A new dialog and listener are created on every open, replacing the previous reference.
        moreDialog = ChattingMoreOperateNewDialog()
        moreDialog?.setListener(object : ChattingMoreOperateNewDialog.OperateListener {
            override fun onResetState() {
                resetState()
            }

            override fun onStartCountdown() {
                callStartCountdown(this@ChattingFragment)
            }

            override fun onCloseGift() {
                GiftManager.getInstance().reset()
            }

            override fun onShowVoiceSettings() {
                settingDialog = VoiceSettingDialog()
                settingDialog?.show(childFragmentManager)
            }

            override fun onUpdateNewMsg(msgCount: Int) {
                callUpdateNewMsg(this@ChattingFragment, msgCount)
            }

            override fun onShowMessages() {
                callShowMessageAt(this@ChattingFragment, ChattingManager.chatId, 0)
            }

            override fun onToggleLock() {
                // Flips the shared ChattingManager.isMuted flag; calling it twice returns to the
                // previous state.
                ChattingManager.isMuted = !ChattingManager.isMuted
            }

            override fun onClearMic() {
                // The clear dialog is created with the number of seats currently held in the
                // MicView data.
                clearMikeDialog = ClearMikeDialog.newInstance((view!!.findViewById(R.id.mic_rv) as MicView).data.size)
                clearMikeDialog?.setListener(object : ClearMikeDialog.ClearListener {
                    override fun onClear(micCount: Int) {
                        // A second confirmation is required before mic charm is cleared for the
                        // micCount chosen in ClearMikeDialog.
                        val mikeDialog = CommonDialog(mContext!!)
                        mikeDialog.setTitle("提示")
                        mikeDialog.setMessage("是否清除麦序魅力值？")
                        mikeDialog.setNegativeButton("取消", View.OnClickListener { mikeDialog.dismiss() })
                        mikeDialog.setPositiveButton("清除", object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                ChattingManager.clearMicPower(mContext!!, micCount)
                                mikeDialog.dismiss()
                            }
                        })
                        mikeDialog.show()
                    }
                })
                clearMikeDialog?.show(fragmentManager)
            }

            override fun onRequestPermission() {
                callRequestWritePermission(this@ChattingFragment)
            }

            override fun onMoreIconNormal() {
                if (ChattingManager.chatType != 2) {
                    (view!!.findViewById(R.id.more_btn) as ImageView).setImageResource(R.drawable.chatting_room_icon_more_n)
                }
            }

            override fun onCloseRoom() {
                val closeDialog = CommonDialog(mContext!!)
                closeDialog.setTitle("提示")
                closeDialog.setMessage("是否关闭房间？")
                closeDialog.setNegativeButton("取消", View.OnClickListener { closeDialog.dismiss() })
                closeDialog.setPositiveButton("确定", object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Throws if hostInfo or its icon is still null when the close is
                        // confirmed.
                        ChattingManager.closeRoom(mContext!!, hostInfo!!.icon!!)
                        closeDialog.dismiss()
                    }
                })
                closeDialog.show()
            }

            override fun onCreateChat() {
                // Started through ARouter with request code 101, so the result comes back to the
                // hosting activity under that code.
                ARouter.getInstance().build("/app/create_chat")
                        .withString("chat_id", ChattingManager.chatId)
                        .withInt("type", ChattingManager.chatType)
                        .navigation(activity, 101)
            }
        })
        moreDialog?.show(fragmentManager)
    }

    fun showGiftList() {
        // Without userInfo the gift list is left unchanged, since the entries below unwrap it.
        if (userInfo == null) {
            return
        }
        // For chatType 2 the recipient list holds only the current user. Otherwise the users
        // seated on the mic are appended after that entry.
        if (ChattingManager.chatType == 2) {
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
            val micList = (view!!.findViewById(R.id.mic_rv) as MicView).getmList()
            for (mic in micList) {
                // Empty seats (user_id 0 or below) are skipped, as is the seat of
                // UserManager.ShareDefaults.userId.
                if (mic.user_id > 0 && mic.user_id != UserManager.ShareDefaults.userId) {
                    val bean1 = GiftInfoBean.ListBean()
                    bean1.nickname = mic.nickname
                    bean1.user_id = mic.user_id
                    bean1.face = mic.face
                    bean1.type = mic.type
                    giftList.add(bean1)
                }
            }
            GiftManager.getInstance().setGiftList(giftList)
        }
    }

    /**
     * Only builds the dialog; it is shown from loadRoomInfo's onError. This must run before any
     * room-info error arrives, because that handler calls show() on the lateinit field.
     */
    private fun showErrorDialog() {
        errorDialog = CommonDialog(mContext!!)
        errorDialog.setTitle("提示")
        errorDialog.setMessage("获取房间信息失败，刷新重试")
        errorDialog.setPositiveButton("刷新", object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Retries the same load; the dialog can be shown again if the retry also fails.
                loadRoomInfo()
                errorDialog.dismiss()
            }
        })
    }

    /**
     * Builds a system-style message carrying the current user's profile and posts it countTime
     * seconds later. Each call replaces chatTimer and chatTimerTask, and userInfo must be set by
     * the time the task fires.
     */
    private fun addWordMsg(msgType: MsgType) {
        chatTimer = Timer()
        chatTimerTask = object : TimerTask() {
            override fun run() {
                // TimerTask.run executes on the Timer's own background thread, so the adapter
                // update is posted to the UI thread. If the fragment has no activity by then,
                // nothing is posted and the message is dropped.
                activity?.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (msgType == MsgType.RADIO_ATTENTION) {
                            // An attention prompt is only added while ChattingManager.pendingCount
                            // is 0. Other message types are always added when the timer fires.
                            if (ChattingManager.pendingCount == 0) {
                                val msgBean = MsgBean(msgType, "", ChattingManager.chatId, "", "",
                                        0, 0, 0L, null, null, null, null,
                                        UserInfo(), UserInfo(2, user_id = userInfo!!.user_id,
                                                face = userInfo!!.face,
                                                nickname = userInfo!!.nickname,
                                                seat_frame = userInfo!!.seat_frame,
                                                activity_pic = userInfo!!.activity_pic,
                                                wealth_level = userInfo!!.wealth_level,
                                                first_sign = userInfo!!.first_sign))
                                // The message is stored in ChattingManager first and then shown in
                                // the list, so the saved history and the visible list get the same
                                // bean.
                                ChattingManager.saveMessage(msgBean)
                                appendWordMessages(mutableListOf(msgBean))
                            }
                        } else {
                            val msgBean = MsgBean(msgType, "", ChattingManager.chatId, "", "",
                                    0, 0, 0L, null, null, null, null,
                                    UserInfo(), UserInfo(2, user_id = userInfo!!.user_id,
                                            face = userInfo!!.face,
                                            nickname = userInfo!!.nickname,
                                            seat_frame = userInfo!!.seat_frame,
                                            activity_pic = userInfo!!.activity_pic,
                                            wealth_level = userInfo!!.wealth_level,
                                            first_sign = userInfo!!.first_sign))
                            ChattingManager.saveMessage(msgBean)
                            appendWordMessages(mutableListOf(msgBean))
                        }
                    }
                })
            }
        }
        // One-shot delay in milliseconds: with countTime 60 the task fires once after 60 × 1000 =
        // 60000 ms and is not repeated.
        chatTimer?.schedule(chatTimerTask, countTime!! * 1000.toLong())
    }

    fun loadRoomInfo() {
        // chatType 2 loads through radioChatDetail; every other type uses getChatRoomInfo. Both
        // paths handle results the same way.
        if (ChattingManager.chatType == 2) {
            NetService.getInstance(mContext!!).radioChatDetail(ChattingManager.chatId, object :
                    Callback<ChatRoomInfo> {
                override fun onSuccess(statusCode: Int, bean: ChatRoomInfo, extra: Int) {
                    // The headline cost is pushed to ChattingManager before the room info is
                    // applied.
                    ChattingManager.setHeadlineCost(bean.user_status.headline_cost)
                    callApplyRoomInfo(this@ChattingFragment, bean)
                }

                override fun onError(msg: String, throwable: Throwable, statusCode: Int) {
                    // Status 1011 returns without showing the refresh dialog.
                    if (statusCode == 1011) {
                        return
                    }
                    errorDialog.show()
                }

                override fun isAlive(): Boolean {
                    return isFragmentActive
                }
            })
        } else {
            NetService.getInstance(mContext!!).getChatRoomInfo(ChattingManager.chatId, object :
                    Callback<ChatRoomInfo> {
                override fun onSuccess(statusCode: Int, bean: ChatRoomInfo, extra: Int) {
                    ChattingManager.setHeadlineCost(bean.user_status.headline_cost)
                    callApplyRoomInfo(this@ChattingFragment, bean)
                }

                override fun onError(msg: String, throwable: Throwable, statusCode: Int) {
                    if (statusCode == 1011) {
                        return
                    }
                    errorDialog.show()
                }

                override fun isAlive(): Boolean {
                    return isFragmentActive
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
        NetService.getInstance(mContext!!).getMsgHisroyList(ChattingManager.chatId,
                MsgHistoryCallback(this))
    }

    /** 读取房间用户ID */
    private fun loadMicUserList() {
        NetService.getInstance(mContext!!).roomUidList(ChattingManager.chatId, object : Callback<List<UserInfo>> {
            override fun onSuccess(statusCode: Int, bean: List<UserInfo>, extra: Int) {
                // A fresh list is built on every success, so repeated loads replace the ids
                // instead of accumulating them.
                onlineUserIds = ArrayList()
                for (i in bean) {
                    onlineUserIds.add(i.user_id)
                }
                ChattingManager.setOnlineUsers(onlineUserIds)
            }

            // On failure the previously stored online ids stay in ChattingManager.
            override fun onError(msg: String, throwable: Throwable, statusCode: Int) {
            }

            override fun isAlive(): Boolean {
                return isFragmentActive
            }
        })
    }

}
