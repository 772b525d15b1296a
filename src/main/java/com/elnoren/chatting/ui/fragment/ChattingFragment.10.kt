package com.elnoren.chatting.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoren.chatting.ChatRoomManager
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.ChatRoomInfo
import com.elnoren.chatting.bean.HostInfoBean
import com.elnoren.chatting.callback.ChatEventListener
import com.elnoren.chatting.callback.ChatRoomCallback
import com.elnoren.chatting.callback.ChatStatusListener
import com.elnoren.chatting.net.NetService
import com.elnoren.chatting.ui.adapter.MessageAdapter
import com.elnoren.chatting.ui.dialog.ChattingMoreOperateNewDialog
import com.elnoren.chatting.ui.dialog.GoldEggDialog
import com.elnoren.chatting.ui.dialog.ReportDialog
import com.elnoren.chatting.ui.dialog.RoomRankDialog
import com.elnoren.chatting.ui.dialog.VoiceSettingDialog
import com.elnoren.chatting.ui.listener.ChatInteractionListener
import com.elnoren.chatting.ui.listener.ChatRoomListener
import com.elnoren.chatting.ui.listener.ChatUiEvents
import com.elnoren.chatting.view.MicView
import com.elnoren.common.bean.BannerBean
import com.elnoren.common.bean.BaseBean
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.bean.MsgType
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.util.ToastUtils
import com.elnoren.common.util.UserManager
import com.elnoren.common.core.BaseFragment
import com.elnoren.common.net.Callback
import com.elnoren.gift.GiftManager
import kotlinx.coroutines.be
import pub.devrel.easypermissions.EasyPermissions
import java.util.TimerTask

class ChattingFragment : BaseFragment(), ChatRoomCallback, ChatStatusListener, ChatEventListener,
        ChatRoomListener, ChatUiEvents.ChatStateListener, ChatInteractionListener,
        GoldEggDialog.GoldEggDialogListener, EasyPermissions.PermissionCallbacks {
    private lateinit var hostInfoBean: HostInfoBean
    private lateinit var wordListAdapter: MessageAdapter

    private var roomRankDialog: RoomRankDialog? = null

    private var voiceSettingDialog: VoiceSettingDialog? = null

    private var moreOperateDialog: ChattingMoreOperateNewDialog? = null
    private var micIndex = 0
    private var retryCount = 0
    /**
     * job holds the running coroutine job, or null when none is active.
     */
    private var job: be? = null
    private var timerTask: TimerTask? = null
    private var canScrool = true
    /**
     * bannerList starts empty instead of null, so it can be read before any banners load.
     */
    private var bannerList = ArrayList<BannerBean>()
    private var isAutoCountdown = true

    /**
     * 回调
     */
    interface ChatCallback {
        fun onRefresh()

        fun onResult(key: String, value: String)

        fun onDismiss()
    }

    companion object Factory {
        /**
         * The room info is passed under the "data" key, so it must be read back with that same
         * key.
         */
        fun newInstance(data: ChatRoomInfo): ChattingFragment {
            val chattingFragment = ChattingFragment()

            val arguments = Bundle()
            arguments.putParcelable("data", data)
            chattingFragment.arguments = arguments

            return chattingFragment
        }
    }



    private fun handleMicMsg(bean: MsgBean) {
        when (bean.opt) {
            MsgType.DOWN_FROM_MIC -> { //下麦信息
                // The music icon is hidden only when the local user is the one who left the mic.
                if (bean.fromUserInfo.user_id == UserManager.ShareDefaults.getUserId()) {
                    ChatRoomManager.refreshMusicState()
                    val musicView =
                            if (ChatRoomManager.roomType() == 2) {
                                requireView().findViewById<ImageView>(R.id.station_music_iv)
                            } else {
                                requireView().findViewById<ImageView>(R.id.music_iv)
                            }
                    musicView.visibility = View.GONE
                }
                // Every slot is scanned, so each slot holding this user id is emptied, not just
                // the first.
                for (i in 0 until requireView().findViewById<MicView>(R.id.mic_rv).data.size) {
                    val info = requireView().findViewById<MicView>(R.id.mic_rv).data[i]
                    if (bean.fromUserInfo.user_id == (info.user_id)) {
                        val userInfo = UserInfo()
                        // Slot labels and type are 1-based while i is 0-based. Index 2 becomes
                        // "3号麦" with type 3.
                        userInfo.nickname = (i + 1).toString() + "号麦"
                        userInfo.type = (i + 1)
                        // A slot with status 2 keeps that status after its user leaves. Any other
                        // status resets to 0.
                        if (info.status == 2) {
                            userInfo.status = 2
                        } else {
                            userInfo.status = 0
                        }
                        requireView().findViewById<MicView>(R.id.mic_rv).setMic(i, userInfo)
                    }
                }
            }

            MsgType.UP_TO_MIC -> { //上麦信息
                requireView().findViewById<MicView>(R.id.mic_rv).upToMic(bean.fromUserInfo)
                // Messages carry 1-based slot numbers in type, so type - 1 is the index passed to
                // setMic.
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

            MsgType.EMOJI -> {  //表情
                val emojiBean = bean.emojiBean
                if (emojiBean != null) {
                    // The emoji is shown only when the message carries one, on the sender's slot.
                    requireView().findViewById<MicView>(R.id.mic_rv).showEmoji(bean.fromUserInfo.type - 1,emojiBean)
                }
            }

            MsgType.REFRESH_MIC -> {  //刷新麦位状态
                requireView().findViewById<MicView>(R.id.mic_rv).setMic(
                        bean.fromUserInfo.type - 1,
                        bean.fromUserInfo
                )
            }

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
                // A type of 0 names no slot. Without this check, index -1 would be passed to
                // clearMike.
                if(bean.toUserInfo.type!=0){
                    requireView().findViewById<MicView>(R.id.mic_rv).clearMike(bean.toUserInfo.type - 1)
                }
            }
        }
    }

    private fun handleApplyMsg(bean: MsgBean) {
        when (bean.opt) {
            MsgType.APPLY_MIC -> {
                // The apply notice is only ever made visible here. An APPLY_MIC with no pending
                // applications leaves it as it was.
                if (ChatRoomManager.applyCount() > 0) {
                    requireView().findViewById<TextView>(R.id.apply_notice).visibility = View.VISIBLE
                }
            }
        }
    }

    private fun updateMicButton() {
        // The mic-up layout shows only when no mic is online and the mic is not locked. Otherwise
        // the user is treated as on the mic and sees "下麦" with the mic status icon.
        if (ChatRoomManager.micOnlineCount() == 0 && !ChatRoomManager.isMicLocked()) {  //没有在线麦上麦按钮
            val micStatusView =
                    if (ChatRoomManager.roomType() == 2) {
                        requireView().findViewById<ImageView>(R.id.station_mic_status)
                    } else {
                        requireView().findViewById<ImageView>(R.id.mic_status)
                    }
            micStatusView.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.emoji_btn).visibility = View.GONE
            // micIndex 0 always shows "上麦". For 1, "上麦" shows only while applications are pending,
            // otherwise "排麦". Other values leave the text unchanged.
            when (micIndex) {
                0 -> requireView().findViewById<TextView>(R.id.mic_go_btn).text = "上麦"
                1 -> if (ChatRoomManager.applyCount() > 0) {  //有申请上麦的人
                    requireView().findViewById<TextView>(R.id.mic_go_btn).text = "上麦"
                } else {
                    requireView().findViewById<TextView>(R.id.mic_go_btn).text = "排麦"
                }
            }
        } else {  //有在线麦进入房间
            requireView().findViewById<TextView>(R.id.mic_go_btn).text = "下麦"
            val micStatusView =
                    if (ChatRoomManager.roomType() == 2) {
                        requireView().findViewById<ImageView>(R.id.station_mic_status)
                    } else {
                        requireView().findViewById<ImageView>(R.id.mic_status)
                    }
            micStatusView.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.emoji_btn).visibility = View.VISIBLE
            if (ChatRoomManager.isMicOpen()) {
                if (ChatRoomManager.roomType() == 2) {
                    requireView().findViewById<ImageView>(R.id.station_mic_status)
                            .setImageResource(R.drawable.chatting_radio_open_mic)
                } else {
                    requireView().findViewById<ImageView>(R.id.mic_status)
                            .setImageResource(R.drawable.chatting_open_mic)
                }
            } else {
                if (ChatRoomManager.roomType() == 2) {
                    requireView().findViewById<ImageView>(R.id.station_mic_status)
                            .setImageResource(R.drawable.chatting_radio_close_mic)
                } else {
                    requireView().findViewById<ImageView>(R.id.mic_status)
                            .setImageResource(R.drawable.chatting_close_mic)
                }
            }
        }
    }

    private fun showReportDialog(reportId: String, reportType: Int) {
        val reportDialog = ReportDialog(getFragmentContext()!!, reportType, object : ReportDialog.Listener {
            override fun onCancel(dialog: ReportDialog) {
                dialog.dismiss()
            }

            override fun onSelect(dialog: ReportDialog, reason: Int) {
                NetService.getInstance(getFragmentContext()!!)
                        .report(reportId, reportType, reason, object : Callback<BaseBean> {
                            override fun onSuccess(code: Int, bean: BaseBean, type: Int) {
                                ToastUtils.showSuccess(getFragmentContext()!!, "举报成功")
                                // The dialog closes only after a successful report. After an error
                                // it stays open so another reason can be chosen.
                                dialog.dismiss()
                            }

                            override fun onError(msg: String, throwable: Throwable, code: Int) {
                                ToastUtils.showError(getFragmentContext()!!, msg)
                            }

                            // The report callback reports itself alive only while the fragment is,
                            // so results after the fragment is gone can be skipped.
                            override fun isAlive(): Boolean {
                                return isFragmentAlive()
                            }
                        })
            }
        })
        reportDialog.show()
    }



    private var countDownTimer: CountDownTimer? = null

    private fun startRedPacketTimer(time: Long) {
        // Only one countdown may tick at a time. Starting a new one cancels the previous timer so
        // both do not write the same label.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }

        // isAutoCountdown stays false while a packet countdown runs. It is set back to true only
        // when the list is empty.
        isAutoCountdown = false

        countDownTimer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction, so 5_999 ms left shows as "5s".
                requireView().findViewById<TextView>(R.id.red_packet_time_tv).text =
                        (millisUntilFinished / 1000).toString() + "s"
            }

            override fun onFinish() {
                // The list can be emptied elsewhere while the timer runs, so removeAt(0) is
                // guarded against an empty list.
                if (redPackets.isEmpty()) return;
                // The head of redPackets is the packet whose countdown just ended, so it is
                // dropped before the count label is refreshed.
                redPackets.removeAt(0)
                countDownTimer?.cancel()
                requireView().findViewById<TextView>(R.id.red_packet_num_tv).text = "${redPackets.size}个"
                if (redPackets.size > 0) {
                    // expired_at is in seconds and currentTimeMillis in milliseconds, so it is
                    // scaled by 1000 first. With expired_at = 100 and a clock of 40_000 ms, the
                    // next countdown runs for 60_000 ms.
                    if (redPackets[0].expired_at * 1000 <= System.currentTimeMillis()) {
                        redPackets.removeAt(0)
                        requireView().findViewById<TextView>(R.id.red_packet_num_tv).text = "${redPackets.size}个"
                    } else {
                        // This recursion keeps the countdown moving through the list, one packet
                        // at a time, until the list is empty.
                        startRedPacketTimer(redPackets[0].expired_at * 1000 - System.currentTimeMillis())
                    }
                } else {
                    requireView().findViewById<LinearLayout>(R.id.red_packet_layout).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.red_packet_num_tv).text = "0个"
                    isAutoCountdown = true
                }
            }
        }.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK)
            return;
        when (requestCode) {
            101 -> {
                // Scrolling is turned off before the room info update is broadcast to the room.
                canScrool = false
                ChatRoomManager.sendMessage(
                        MsgType.UPDATE_CHAT_INFO,
                        "",
                        ChatRoomManager.roomInfo()
                )
            }

            102 -> {
                showGiftList()
                GiftManager.getInstance().open(context, object : GiftManager.GiftSendCallback {
                    override fun onGiftSent() {
                        // The gift dialog target is read from the returned intent. A missing
                        // user_id becomes 0.
                        giftDialog.show(
                                data!!.getStringExtra("nickname"),
                                data!!.getIntExtra("user_id", 0),
                                data!!.getStringExtra("face"),
                                true,
                                childFragmentManager
                        );
                    }
                })
            }

            103 -> {
                // If no position extra is present, this removes the message at index 0. The
                // adapter is then fully refreshed because the list changed outside it.
                ChatRoomManager.messages().removeAt(data!!.getIntExtra("position", 0))
                wordListAdapter.notifyDataSetChanged()
            }
        }
    }
}
