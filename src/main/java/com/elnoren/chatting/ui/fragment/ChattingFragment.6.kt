package com.elnoren.chatting.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.elnoren.chatting.R
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.bean.ChatRoomInfo
import com.elnoren.chatting.bean.HostInfoBean
import com.elnoren.chatting.callback.ChatEventListener
import com.elnoren.chatting.callback.ChatRoomCallback
import com.elnoren.chatting.callback.ChatStatusListener
import com.elnoren.chatting.ui.adapter.GuardHeaderAdapter
import com.elnoren.chatting.ui.dialog.GoldEggDialog
import com.elnoren.chatting.ui.dialog.OptionDialogJ
import com.elnoren.chatting.ui.dialog.OptionDialogK
import com.elnoren.chatting.ui.dialog.VoiceSettingDialog
import com.elnoren.chatting.ui.listener.ChatInteractionListener
import com.elnoren.chatting.ui.listener.ChatRoomListener
import com.elnoren.chatting.ui.listener.ChatUiEvents
import com.elnoren.chatting.view.BarrageLine
import com.elnoren.chatting.view.MarqueeTextView
import com.elnoren.common.utils.ImageLoader
import com.elnoren.common.utils.ToastUtils
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.bean.MsgType
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.core.BaseFragment
import com.elnoren.common.view.WaveView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.TimeZone
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pub.devrel.easypermissions.EasyPermissions

class ChattingFragment : BaseFragment(), ChatRoomCallback, ChatStatusListener, ChatEventListener, ChatRoomListener,
    ChatUiEvents.ChatStateListener, ChatInteractionListener, GoldEggDialog.GoldEggDialogListener,
    EasyPermissions.PermissionCallbacks {

    companion object Factory {
        /**
         * The room info is stored under the "data" key. Whatever reads the arguments must use the
         * same key.
         */
        fun newInstance(data: ChatRoomInfo) = ChattingFragment().apply {
            arguments = Bundle().apply { putParcelable("data", data) }
        }
    }

    private var micIndex = 0
    private var retryCount = 0
    private var guardCount = 0//守护数量
    /**
     * lateinit: this must be assigned before bindRoomInfo2 runs, or clear() throws.
     */
    private lateinit var guardHeaders: ArrayList<UserInfo>

    private lateinit var guardHeaderAdapter: GuardHeaderAdapter
    /**
     * Defaults to 60 until bindRoomInfo2 copies stay_time over it.
     */
    private var countdownSeconds: Int? = 60

    private var autoScroll = true

    private var optionDialogK: OptionDialogK? = null
    private var optionDialogJ: OptionDialogJ? = null
    private var voiceSettingDialog: VoiceSettingDialog? = null

    private var hostInfo: HostInfoBean? = null


    private var job: Job? = null
    private var msgTimerTask: TimerTask? = null

    /**
     * Switches the screen to the station layout and fills it from info. It uses requireView(), so
     * it must only run while the fragment's view exists.
     */
    private fun bindRoomInfo2(info: ChatRoomInfo) {
        requireView().findViewById<ConstraintLayout>(R.id.input_layout).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.chatting_title_layout).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.common_top_layout).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.station_toolbar).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.station_top_layout).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.station_input_layout).visibility = View.VISIBLE

        requireView().findViewById<CheckBox>(R.id.follow_btn).visibility = View.GONE

        // Loads the top guard's head, with the default mic image as placeholder.
        val guardHead = info.user_status.guard_first
        ImageLoader.loadWithPlaceholder(
            context!!,
            guardHead,
            requireView().findViewById(R.id.guard_star_header_iv),
            R.drawable.chatting_mic_default
        )

        requireView().findViewById<ImageView>(R.id.station_mic_status).visibility =
            if (ChattingManager.isOwnRoom()) View.VISIBLE else View.GONE

        // room_good_number is nullable here, and a null value throws at this call.
        ChattingManager.setRoomGoodNumber(info.host_info.room_good_number!!.toInt())//房间号
        ChattingManager.setContribute(info.host_info.contribute)//贡献

        // stay_time from the room info replaces the default countdown.
        countdownSeconds = info.stay_time//停留时间
        guardCount = info.user_status.guard_num//守护数
        // Energy is contribute plus five per online viewer. For example, contribute 100 with 20
        // online shows "能量：200". Span 0..2 colours only the two-character label.
        val span = SpannableString("能量：${(info.host_info.contribute) + (info.host_info.online_int * 5)}")
        span.setSpan(ForegroundColorSpan(Color.parseColor("#53DDEA")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.power_tv).text = span
        // A room_good_number of 0 means there is no special number. The current room id is shown
        // instead, and the icon below is dropped.
        requireView().findViewById<TextView>(R.id.station_room_id).text =
            "ID：${if (info.host_info.room_good_number == 0) ChattingManager.currentRoomId() else info.host_info.room_good_number}"
        requireView().findViewById<TextView>(R.id.station_room_id).setCompoundDrawablesWithIntrinsicBounds(
            if (info.host_info.room_good_number == 0) 0 else R.drawable.chatting_room_icon_liang,
            0,
            0,
            0
        )

        requireView().findViewById<TextView>(R.id.station_chat_online_num).text =
            "观看：${info.host_info.online_int}"
        // Owners always see the guard count. Visitors who are not guards (is_guard == -1) see the
        // "守护主播" prompt instead.
        requireView().findViewById<TextView>(R.id.guard_anchor_tv).text = if (ChattingManager.isOwnRoom()) {
            "${guardCount}人守护"
        } else {
            if (info.user_status.is_guard == -1) {
                "守护主播"
            } else {
                "${guardCount}人守护"
            }
        }

        if (ChattingManager.isOwnRoom()) {   //自己的房间
            requireView().findViewById<TextView>(R.id.station_follow_btn).visibility = View.GONE
        } else {
            if (info.host_info.is_follow == 1) {                                         //已关注
                requireView().findViewById<TextView>(R.id.station_follow_btn).visibility = View.GONE

                // Prompt timers only run outside radio mode. Followers who are not guards get the
                // join-guard prompt, non-followers get the follow prompt, and owners get neither.
                if (info.user_status.is_guard == -1 && !ChattingManager.isRadioMode()){
                    scheduleMsgTimer(MsgType.RADIO_JOIN_GUARD)
                }

            } else {                                                                    //未关注
                requireView().findViewById<TextView>(R.id.station_follow_btn).visibility = View.VISIBLE
                if (!ChattingManager.isRadioMode()) {
                    scheduleMsgTimer(MsgType.RADIO_ATTENTION)
                }
            }
        }

        // Without a seat frame the view is hidden. Otherwise its background is cleared before the
        // frame image is loaded.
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

        ImageLoader.loadImage(
            mContext!!,
            info.user_host.face,
            requireView().findViewById(R.id.label_iv)
        )

        guardHeaders.clear()
        // Index 0 always holds a blank UserInfo placeholder, which the first mic_list entry
        // replaces. If mic_list is null or empty, the adapter still gets one blank header rather
        // than an empty list.
        guardHeaders.add(UserInfo())//占位，由麦位列表首项替换
        info.mic_list?.forEachIndexed { index, userInfo ->
            if (index == 0) {
                guardHeaders[index] = userInfo
            } else {
                guardHeaders.add(userInfo)
            }
        }
        guardHeaderAdapter.notifyDataSetChanged()

        // The wave view appears only in radio mode, while the live timer below applies only
        // outside radio mode.
        requireView().findViewById<WaveView>(R.id.station_mic_water).visibility = if (!ChattingManager.isRadioMode()) {
            View.GONE
        } else View.VISIBLE

        if (!ChattingManager.isRadioMode()){
            if (ChattingManager.isOwnRoom()){
                //开播计时
                var startTime = System.currentTimeMillis()
                requireView().findViewById<TextView>(R.id.live_time_tv).visibility = View.VISIBLE
                // The launched loop is kept in job so that it can be cancelled later.
                job = GlobalScope.launch {
                    while (isActive) {
                        val currentTime = System.currentTimeMillis()
                        val time = currentTime - startTime
                        val simpleDateFormat = SimpleDateFormat("HH:mm:ss")
                        // The elapsed millis are formatted as a GMT time so that 3,661,000 ms
                        // reads 01:01:01. A local zone would add its UTC offset to the hours.
                        simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")
                        val finalTime = simpleDateFormat.format(time)
                        // The loop runs off the main thread, so the TextView is updated on
                        // Dispatchers.Main.
                        withContext(Dispatchers.Main) {
                            requireView().findViewById<TextView>(R.id.live_time_tv).text = finalTime
                        }

                        // Ticks once a second. The loop stops only when job is cancelled.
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
        val view = View.inflate(mContext!!, R.layout.chatting_full_service_red_packet, null)
        view.findViewById<com.xiaweizi.marquee.MarqueeTextView>(R.id.msg_tv).setText(
            Html.fromHtml(
                "<font color='#FFEC80'>${bean.fromUserInfo.nickname}</font>在<font color='#FFEC80'>${bean.roomInfo.roomName}</font>直播间发了个" +
                        "</font>${bean.collection?.diamonds}钻</font>的红包"
            )
        )
        // Red-packet banners stay 3500 ms, while gift banners stay 3000 ms.
        requireView().findViewById<BarrageLine>(R.id.gift_fv).setStayTime(3500L)
        requireView().findViewById<BarrageLine>(R.id.gift_fv).addBarrage(view)
        view.findViewById<com.xiaweizi.marquee.MarqueeTextView>(R.id.msg_tv).a()
        view.setOnClickListener {
            // Tapping a banner for the room already open only shows a toast and does not re-enter
            // the room.
            if (bean.roomId == ChattingManager.currentRoomId()) {
                ToastUtils.showToast(mContext!!, "您已在该房间")
            } else {
                ChattingManager.enterRoom(
                    activity!!,
                    bean.roomId,
                    object : ChattingManager.ChatCommandCallback {
                        override fun onSuccess() {}

                        override fun onError(msg: String) {
                            ToastUtils.showError(mContext!!, msg)
                        }
                    }
                )
            }
        }
    }


    private fun showGiftBanner(bean: MsgBean) {
        val view = View.inflate(mContext!!, R.layout.chatting_full_service_gift, null)
        ImageLoader.displayImage(mContext!!, bean.giftBean!!.giftIcon, view.findViewById(R.id.gift_iv))
        // The gift id picks the banner background. Ids without a match use the interim style.
        when (bean.giftBean!!.giftId) {
            139 -> view.findViewById<ImageView>(R.id.bg_iv)
                .setImageResource(R.drawable.chatting_room_bg_unicorn)//独角兽
            140 -> view.findViewById<ImageView>(R.id.bg_iv).setImageResource(R.drawable.chatting_room_bg_ferriswheel)
            177 -> view.findViewById<ImageView>(R.id.bg_iv).setImageResource(R.drawable.chatting_room_bg_king)//守护之王
            else -> view.findViewById<ImageView>(R.id.bg_iv).setImageResource(R.drawable.chatting_room_bg_interim)//过渡样式
        }
        val content =
            "${bean.fromUserInfo.nickname} 送给 ${bean.toUserInfo.nickname} ${bean.giftBean!!.giftNum}个 ${if (bean.giftBean!!.giftName == null) "" else bean.giftBean!!.giftName}"
        val span = SpannableString(content)

        // Gift 139 colours the names in dark blue to suit its background. All other gifts use
        // yellow.
        if (bean.giftBean!!.giftId == 139) {
            span.setSpan(
                ForegroundColorSpan(Color.parseColor("#1C387E")),
                0,
                bean.fromUserInfo.nickname.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The receiver name and gift name are located with indexOf in the built content
            // string, so each span covers the first match.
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
        requireView().findViewById<BarrageLine>(R.id.gift_fv).setStayTime(3000L)
        requireView().findViewById<BarrageLine>(R.id.gift_fv).addBarrage(view)
        view.findViewById<com.xiaweizi.marquee.MarqueeTextView>(R.id.content_tv).a()

        view.setOnClickListener {
            // Same rule as the red-packet banner: a banner for the current room only shows a
            // toast.
            if (bean.roomId == ChattingManager.currentRoomId()) {
                ToastUtils.showToast(mContext!!, "您已在该房间")
            } else {
                ChattingManager.enterRoom(
                    activity!!,
                    bean.roomId,
                    object : ChattingManager.ChatCommandCallback {
                        override fun onSuccess() {}

                        override fun onError(msg: String) {
                            ToastUtils.showError(mContext!!, msg)
                        }
                    }
                )
            }
        }
    }


    interface ChatCallback {
        fun onResult(time: String, coins: String)

        fun onRefresh()

        fun onDismiss()
    }
}
