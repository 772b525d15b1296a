package com.elnoren.chatting.ui.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.elnoren.chatting.ChatRoomManager
import com.elnoren.chatting.ChatRoomManager.ChatEventHandler
import com.elnoren.chatting.ChatRoomManager.ChatEventListener
import com.elnoren.chatting.ChatRoomManager.ChatStatusListener
import com.elnoren.chatting.ChatRoomManager.IRoomCallback
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.ChatRoomInfo
import com.elnoren.chatting.bean.FollowChatBean
import com.elnoren.chatting.bean.HostInfoBean
import com.elnoren.chatting.bean.UserStatusBean
import com.elnoren.chatting.ui.dialog.ChattingMoreOperateNewDialog
import com.elnoren.chatting.ui.dialog.ClearMikeDialog
import com.elnoren.chatting.ui.dialog.GoldEggDialog.GoldEggDialogListener
import com.elnoren.chatting.ui.dialog.MusicDialog2
import com.elnoren.chatting.ui.dialog.VoiceSettingDialog
import com.elnoren.chatting.ui.listener.ChatInteractionListener
import com.elnoren.chatting.ui.listener.ChatRoomListener
import com.elnoren.chatting.ui.listener.ChatUiEvents.ChatStateListener
import com.elnoren.chatting.view.MicView
import com.elnoren.chatting.view.TextBannerView
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.bean.MsgType
import com.elnoren.common.bean.RedPacketBaseBean
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.core.BaseFragment
import com.elnoren.common.core.manager.UnreadMessageManager
import com.elnoren.common.util.ToastUtils
import com.elnoren.common.view.WaveView
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions
import java.util.HashMap
import java.util.Random
import java.util.Timer
import java.util.TimerTask

class ChattingFragment : BaseFragment(), IRoomCallback, ChatStatusListener, ChatEventListener,
    ChatRoomListener, ChatStateListener, ChatInteractionListener, GoldEggDialogListener,
    EasyPermissions.PermissionCallbacks {

    companion object {

        fun newInstance(data: ChatRoomInfo): ChattingFragment {
            val fragment = ChattingFragment()
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var voiceSettingDialog: VoiceSettingDialog? = null
    private var moreOperateDialog: ChattingMoreOperateNewDialog? = null
    private var clearMikeDialog: ClearMikeDialog? = null
    private var bottomDialog: MusicDialog2? = null
    private var callback: ChatCallback? = null
    private var micIndex = 0
    private var retryCount = 0
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    private var job: Job? = null
    private var hourTimer: Timer? = null
    private var timerTask2: TimerTask? = null
    private var countDownTimer: CountDownTimer? = null
    private var hostInfo: HostInfoBean? = null
    private var userInfo: UserInfo? = null
    private var userStatus: UserStatusBean? = null
    private var redPacketBase: RedPacketBaseBean? = null
    private var autoScroll = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sendFollowChatMsg(bean: FollowChatBean) {
        requireView().findViewById<TextView>(R.id.station_follow_btn).visibility = View.GONE
        ChatRoomManager.setRoomMode(1)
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
        ChatRoomManager.sendMsg(
            MsgType.SPECIAL_MSG,
            "",
            ChatRoomManager.getRoomCode()
        )
        if (userStatus!!.is_guard == -1) {
            val msg = MsgBean(
                MsgType.RADIO_JOIN_GUARD,
                "",
                ChatRoomManager.getRoomCode(),
                "",
                "",
                0,
                0,
                0L,
                null,
                null,
                null,
                toUser = UserInfo(),
                fromUser = UserInfo(
                    2,
                    user_id = userInfo!!.user_id,
                    face = userInfo!!.face,
                    nickname = userInfo!!.nickname,
                    seat_frame = userInfo!!.seat_frame,
                    activity_pic = userInfo!!.activity_pic,
                    wealth_level = userInfo!!.wealth_level,
                    first_sign = userInfo!!.first_sign
                )
            )
            ChatRoomManager.addMessage(msg)
            appendWordMessages(arrayListOf(msg))
        }
    }

    fun refreshMsgNotice() {
        if (UnreadMessageManager.getUnreadCount() > 0) {
            if (ChatRoomManager.getRoomType() == 2) {
                requireView().findViewById<TextView>(R.id.station_msg_notice).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.msg_notice).visibility = View.VISIBLE
            }
        } else {
            if (ChatRoomManager.getRoomType() == 2) {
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

    fun hideFragment() {
        dismissAllDialogs()
        timerTask2?.cancel()
        hourTimer?.cancel()
        countDownTimer?.cancel()
        timerTask?.cancel()
        timer?.cancel()
        requireView().findViewById<TextBannerView>(R.id.hour_rank_tv).stopScroll()
        if (callback != null && hostInfo != null) {
            if (TextUtils.isEmpty(ChatRoomManager.getRoomCode())) {
                callback!!.onDismiss()
            } else {
                callback!!.onResult(
                    if (ChatRoomManager.getRoomType() == 2) userInfo!!.face else hostInfo!!.icon!!,
                    hostInfo!!.name
                )
            }
        }
        ChatRoomManager.leaveRoom()
        childFragmentManager.beginTransaction().hide(this).commitAllowingStateLoss()
        activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        job?.cancel()
        timerTask2?.cancel()
        hourTimer?.cancel()
        timerTask?.cancel()
        timer?.cancel()
        countDownTimer?.cancel()
        ChatRoomManager.clearRoomState()
        ChatRoomManager.removeStateListener(this)
    }

    fun setStatusListener(statusListen: ChatCallback) {
        callback = statusListen
    }

    override fun updateMicIcon(onlineUser: Int) {
        if (onlineUser > 0) {
            requireView().findViewById<ImageView>(R.id.mic_status).setImageResource(R.drawable.chatting_open_mic)
        } else {
            requireView().findViewById<ImageView>(R.id.mic_status).setImageResource(R.drawable.chatting_close_mic)
        }
    }

    interface ChatCallback {
        fun onResult(face: String, name: String)
        fun onDismiss()
        fun onRefresh()
    }

    inner class RoomListener : ChatEventHandler() {
        override fun onSpeakingUsers(volumeMap: HashMap<Int, Int>) {
            if (volumeMap.containsKey(ChatRoomManager.getSelfUid())) {
                if (ChatRoomManager.getRoomType() == 2) {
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

        override fun showToast() {
            ToastUtils.show(getFragmentContext()!!, "")
        }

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

        override fun setMusicPlaying(play: Boolean) {
            if (ChatRoomManager.getRoomType() == 2) {
                requireView().findViewById<ImageView>(R.id.station_music_iv).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.music_iv).visibility = View.VISIBLE
            }

            if (play) {
                val animation = AnimationUtils.loadAnimation(context, R.anim.anim_music_play)
                animation.interpolator = LinearInterpolator()
                if (ChatRoomManager.getRoomType() == 2) {
                    requireView().findViewById<ImageView>(R.id.station_music_iv).startAnimation(animation)
                } else {
                    requireView().findViewById<ImageView>(R.id.music_iv).startAnimation(animation)
                }

            } else {
                if (ChatRoomManager.getRoomType() == 2) {
                    requireView().findViewById<ImageView>(R.id.station_music_iv).clearAnimation()
                } else {
                    requireView().findViewById<ImageView>(R.id.music_iv).clearAnimation()
                }

            }
        }

        override fun hideMusicIcon() {
            if (ChatRoomManager.getRoomType() == 2) {
                requireView().findViewById<ImageView>(R.id.station_music_iv).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
            }

        }
    }

    private fun initView() {
    }

    override fun b(requestCode: Int, perms: List<String>) {
    }
}
