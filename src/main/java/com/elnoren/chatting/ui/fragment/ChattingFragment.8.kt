package com.elnoren.chatting.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.ChatRoomInfo
import com.elnoren.chatting.bean.HostInfoBean
import com.elnoren.chatting.bean.UserStatusBean
import com.elnoren.chatting.ui.dialog.ChattingMoreOperateNewDialog
import com.elnoren.chatting.ui.dialog.EnergyDialog
import com.elnoren.chatting.ui.dialog.GoldEggDialog
import com.elnoren.chatting.ui.dialog.InputDialog
import com.elnoren.chatting.ui.listener.ChatInteractionListener
import com.elnoren.chatting.ui.listener.ChatRoomListener
import com.elnoren.chatting.ui.listener.ChatStateContract
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.bean.MsgType
import com.elnoren.common.bean.RedPacketBean
import com.elnoren.common.core.BaseFragment
import com.elnoren.common.util.UserManager
import com.elnoren.common.view.EntryEffectsView
import com.elnoren.gift.GiftManager
import kotlinx.android.synthetic.main.chatting_fragment_chatting.*
import pub.devrel.easypermissions.EasyPermissions

class ChattingFragment : BaseFragment(), ChattingManager.ChatRoomCallback, ChattingManager.ChatStatusListener,
    ChattingManager.ChatEventListener, ChatRoomListener, ChatStateContract.ChatStateListener,
    ChatInteractionListener, GoldEggDialog.GoldEggDialogListener, EasyPermissions.PermissionCallbacks {

    private lateinit var goldEggDialog: GoldEggDialog
    private lateinit var moreOperateDialog: ChattingMoreOperateNewDialog
    private var micIndex = 0
    private var retryCount = 0
    private var guardCount = 0
    private var hostInfo: HostInfoBean? = null
    private var userStatus: UserStatusBean? = null
    private lateinit var inputDialog: InputDialog
    private var autoScroll = true
    private var redPackets = ArrayList<RedPacketBean>()
    private var autoCountdown = true

    interface RoomActionListener {
        fun onRoomClosed()

        fun onRoomEvent(key: String, value: String)

        fun onRoomMinimized()
    }

    companion object {
        fun newInstance(data: ChatRoomInfo): ChattingFragment {
            return ChattingFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("data", data)
                }
            }
        }
    }

    override fun updateRoomStatus(
        status: Int,
        userId: Int,
        onlineCount: Int,
        msgBean: ArrayList<MsgBean>
    ) {
        // Only the host's status drives the host badge: status 5 clears it and any other value
        // shows the offline drawable.
        if (userId == ChattingManager.getHostId()) {
            if (status == 5) {
                host_status.setBackgroundResource(R.drawable.chatting_transparent)
            } else {
                host_status.setBackgroundResource(R.drawable.chatting_host_offline)
            }
        }
        if (status == 5) {
            // Only the first message is read, so a status-5 update must carry at least one
            // message. Super managers never get an entry effect.
            if (msgBean[0].fromUserInfo.super_manager != 1) {
                // The banner plays only when the user has a body image or a non-zero effect id.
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
        // Updates about the current user leave the viewer and energy labels unchanged.
        if (userId != UserManager.ShareDefaults.getUserId()) {
            station_chat_online_num.text = "观看：$onlineCount"
            chat_online_num.text = "观看:" + onlineCount
            // Displayed energy is stored energy plus 5 per viewer, e.g. 100 stored with 12 online
            // shows 160. The stored value itself is not changed here.
            val powerStr = "能量：" + (ChattingManager.getEnergy() + onlineCount * 5)
            val powerSpan = SpannableString(powerStr)
            // Colours only the first two characters, the "能量" label, not the number.
            powerSpan.setSpan(
                ForegroundColorSpan(Color.parseColor("#53DDEA")),
                0,
                2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            power_tv.text = powerSpan
        }
    }

    override fun handleMessages(type: Int, msgBean: ArrayList<MsgBean>) {
        // Types without a branch here are ignored.
        when (type) {
            0 -> {
                for (bean in msgBean) {
                    handleMessage(bean)
                }
            }
            1 -> {
                for (bean in msgBean) {
                    handleMessage(bean)
                    // Mic messages also go through the ordinary message path first.
                    handleMicMsg(bean)
                }
            }
            2 -> {
                appendWordMessages(msgBean)
            }
            3 -> {
                for (bean in msgBean) {
                    handleApplyMsg(bean)
                }
                // Called once after the whole batch, not once per apply message.
                updateMicButton()
            }
            4 -> {
                // Cleared before reloading so the refreshed room info does not force a scroll.
                autoScroll = false
                loadRoomInfo()
            }
            7 -> {
                for (bean in msgBean) {
                    showGiftBanner(bean)
                }
            }
            9 -> {
                // An energy message only matters while the gold egg dialog is open; the dialog is
                // then reset.
                if (goldEggDialog.isShowing()) {
                    EnergyDialog(context!!).show()
                    goldEggDialog.reset()
                }
            }
            10 -> {
                for (bean in msgBean) {
                    // The loop only repeats this check, so an empty batch leaves the input dialog
                    // open.
                    if (inputDialog.getDialog() != null && inputDialog.getDialog()!!.isShowing) {
                        inputDialog.dismiss()
                    }
                }
            }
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
                    // A gift to the host raises stored energy and the host charm label by price
                    // times count, e.g. price 10 and count 3 adds 30. A gift to anyone else is
                    // shown on the mic seats instead.
                    if (bean.toUserInfo.user_id == ChattingManager.getHostId()) {
                        ChattingManager.setEnergy(ChattingManager.getEnergy() + bean.giftBean!!.giftPrice * bean.giftBean!!.giftNum)
                        // Here the viewer part uses the size of the online user list, not the
                        // count passed to updateRoomStatus.
                        val powerStr = "能量：" + (ChattingManager.getEnergy() + ChattingManager.getOnlineUsers().size * 5)
                        val powerSpan = SpannableString(powerStr)
                        powerSpan.setSpan(
                            ForegroundColorSpan(Color.parseColor("#53DDEA")),
                            0,
                            2,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        power_tv.text = powerSpan
                        // The charm label must already hold an integer, since its text is parsed
                        // and added to.
                        host_charm_tv.text = (host_charm_tv.text.toString()
                            .toInt() + bean.giftBean!!.giftPrice * bean.giftBean!!.giftNum).toString()
                    } else {
                        mic_rv.showGift(bean)
                    }
                }
            }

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

            13 -> {
                for (bean in msgBean) {
                    if (bean.opt == MsgType.RED_PACKET_MSG) {
                        val redPacket = bean.collection!!
                        redPacket.face = bean.fromUserInfo.face
                        redPacket.nickname = bean.fromUserInfo.nickname
                        // The packet keeps the sender id as a string.
                        redPacket.user_id = bean.fromUserInfo.user_id.toString()
                        redPackets.add(redPacket)
                        red_packet_layout.visibility = View.VISIBLE
                        red_packet_num_tv.text = "${redPackets.size}个"
                        if (autoCountdown) {
                            // The countdown follows the first packet in the list; expired_at is in
                            // seconds, so it is scaled to milliseconds before subtracting the
                            // current time. The result is negative once that packet has expired.
                            startRedPacketTimer(redPackets[0].expired_at * 1000 - System.currentTimeMillis())
                        }
                    } else if (bean.opt == MsgType.RED_PACKET_BOARDCAST) {
                        showRedPacketBanner(bean)
                    }
                }
            }

            14 -> {
                for (bean in msgBean) {
                    // Guarding by the current user sets is_guard to 0, so the label switches from
                    // "守护主播" to the count.
                    if (bean.fromUserInfo.user_id == UserManager.ShareDefaults.getUserId()) {
                        userStatus!!.is_guard = 0
                    }
                    // Each guard message adds one, including repeats from the same sender.
                    guardCount++
                    guard_anchor_tv.text =
                        if (userStatus?.is_guard == -1) "守护主播" else "$guardCount" + "人守护"
                }
            }

            15 -> {
                appendWordMessages(msgBean, true)
            }
        }
    }

}
