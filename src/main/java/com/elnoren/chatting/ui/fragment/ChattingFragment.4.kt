package com.elnoren.chatting.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoren.chatting.R
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.bean.ChatRoomInfo
import com.elnoren.chatting.bean.FollowResultBean
import com.elnoren.chatting.bean.HostInfoBean
import com.elnoren.chatting.bean.RadioHourInfoBean
import com.elnoren.chatting.bean.UserStatusBean
import com.elnoren.chatting.net.NetService
import com.elnoren.chatting.ui.dialog.ApplyListDialog
import com.elnoren.chatting.ui.dialog.EmojiDialog
import com.elnoren.chatting.ui.dialog.GiftDialog
import com.elnoren.chatting.ui.dialog.GoldEggDialog
import com.elnoren.chatting.ui.dialog.MsgListDialog
import com.elnoren.chatting.ui.dialog.ShareDialog
import com.elnoren.chatting.ui.dialog.VoiceSettingDialog
import com.elnoren.chatting.ui.listener.ChatRoomListener
import com.elnoren.chatting.ui.listener.ChatUiEvents
import com.elnoren.chatting.ui.listener.ChatInteractionListener
import com.elnoren.chatting.view.TextBannerView
import com.elnoren.common.bean.AppearBean
import com.elnoren.common.bean.BannerBean
import com.elnoren.common.bean.FollowBean
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.bean.MsgType
import com.elnoren.common.bean.RedPacketBaseBean
import com.elnoren.common.bean.RedPacketBean
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.config.CommonConfig
import com.elnoren.common.util.ToastUtils
import com.elnoren.common.util.UserManager
import com.elnoren.common.core.BaseFragment
import com.elnoren.common.core.im.C2CMsgFactory
import com.elnoren.common.core.im.UnreadMessageManager
import com.elnoren.common.net.Callback
import com.elnoren.common.view.banner.Banner
import java.util.ArrayList
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.be
import pub.devrel.easypermissions.EasyPermissions

class ChattingFragment : BaseFragment(), ChattingManager.ChatRoomCallback, ChattingManager.ChatStatusListener,
    ChattingManager.ChatEventListener, ChatRoomListener, ChatUiEvents.ChatStateListener, ChatInteractionListener,
    GoldEggDialog.GoldEggDialogListener, EasyPermissions.PermissionCallbacks {

    private var giftDialog: GiftDialog? = null
    private var shareDialog: ShareDialog? = null
    private var emojiDialog: EmojiDialog? = null
    private var applyListDialog: ApplyListDialog? = null
    private var msgListDialog: MsgListDialog? = null
    private var goldEggDialog: GoldEggDialog? = null
    private var voiceSettingDialog: VoiceSettingDialog? = null
    private var pendingState = 0
    private var micIndex = 0
    private var retryCount = 0
    private var timer: Timer? = null

    private var job: be? = null
    private var hourTimer: Timer? = null
    private var timerTask2: TimerTask? = null
    private var hostInfo: HostInfoBean? = null
    private var userInfo: UserInfo? = null
    private var userStatus: UserStatusBean? = null
    private var redPacketBase: RedPacketBaseBean? = null
    private val redPackets = ArrayList<RedPacketBean>()
    private var autoScroll = true
    private var bannerList: ArrayList<BannerBean> = ArrayList<BannerBean>()

    interface ChattingCallback {
        fun onAction()

        fun onAction(first: String, second: String)

        fun onComplete()
    }

    companion object {
        fun newInstance(data: ChatRoomInfo): ChattingFragment {
            val fragment = ChattingFragment()
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun loadRadioBanner() {
        NetService.getInstance(getAttachedContext()!!).getRadioBanner(
            getString(R.string.banner_type),
            if (ChattingManager.roomType() == 2) CommonConfig.radioBannerType() else CommonConfig.chatBannerType(),
            object : Callback<List<BannerBean>> {
                override fun onSuccess(code: Int, bean: List<BannerBean>, time: Int) {
                    bannerList.clear()
                    if (bean.isNotEmpty()) {
                        bannerList.addAll(bean)
                        var isFirst = BannerBean()
                        bannerList.forEach { banner ->
                            if (banner.getMold() == CommonConfig.firstRechargeMold() && userStatus!!.is_first() == 0)
                                isFirst = banner
                        }
                        bannerList.remove(isFirst)
                    }
                    view?.findViewById<Banner>(R.id.banner)?.setBannerList(bannerList)
                }

                override fun onError(error: String, throwable: Throwable, errorCode: Int) {
                    ToastUtils.showError(getAttachedContext()!!, error)
                }

                override fun isAlive(): Boolean {
                    return isFragmentAlive()
                }
            }
        )
    }

    private fun toggleFollow() {
        if (ChattingManager.roomType() == 2) {
            com.elnoren.common.net.NetService.getInstance(context!!).addConcern(
                UserManager.getToken(),
                userInfo!!.user_id.toString(),
                object : Callback<FollowBean> {
                    override fun onSuccess(code: Int, bean: FollowBean, time: Int) {
                        ToastUtils.showSuccess(context!!, "")
                        requireView().findViewById<TextView>(R.id.station_follow_btn).visibility = View.GONE
                        val random = Random()
                        val textArr = arrayOf("斯人若彩虹 遇上方知有 你好 我关注你了", "听见你声音的那一刻起，我便被你吸引了～", "我在等风，也在等你。哈喽，我关注你了～", "与君初相识，犹如故人归。我觉得我们在哪遇到过，我关注你了～", "世间所有的相遇，都是久别重逢。我关注你了～", "我追寻了半生的夏天，你一笑便是了。我关注你了～", "无论明天如何，我们已经拥有今天了。哈喽，我关注你了……", "你的过去我来不及参与，你的未来我奉陪到底。你好，我关注你了～", "你静静地居住在我的心里，如同满月居于夜空。你好，我关注你了～", "你笑起来真像好天气。哈喽，我关注你了～")
                        ChattingManager.setRoomType(1)
                        sendTextMessage(textArr[random.nextInt(10)])
                        ChattingManager.sendMessage(MsgType.SPECIAL_MSG, "", ChattingManager.roomId())
                        if (userStatus!!.is_guard() == -1) {
                            var toast = MsgBean(
                                MsgType.RADIO_JOIN_GUARD,
                                "",
                                ChattingManager.roomId(),
                                "",
                                "",
                                0,
                                0,
                                0L,
                                null,
                                null,
                                null,
                                userInfo = UserInfo(),
                                toUserInfo = UserInfo(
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
                            ChattingManager.addMessage(toast)
                            appendWordMessages(mutableListOf(toast))
                        }
                    }

                    override fun onError(error: String, throwable: Throwable, errorCode: Int) {}
                    override fun isAlive(): Boolean {
                        return isFragmentAlive()
                    }
                }
            )
        } else {
            NetService.getInstance(getAttachedContext()!!).followChat(ChattingManager.roomId(), object : Callback<FollowResultBean> {
                override fun onSuccess(code: Int, bean: FollowResultBean, time: Int) {
                    requireView().findViewById<CheckBox>(R.id.follow_btn).isChecked = bean.getType() == 0
                    if (requireView().findViewById<CheckBox>(R.id.follow_btn).isChecked && bean.is_send() == 1) {
                        ChattingManager.sendMessage(MsgType.ROOM_COLLECT, "", ChattingManager.roomId())
                    }
                }

                override fun onError(error: String, throwable: Throwable, errorCode: Int) {
                    ToastUtils.showError(getAttachedContext()!!, error)
                }

                override fun isAlive(): Boolean {
                    return (isFragmentAlive())
                }
            })
        }
    }

    fun setStayTime2(value: Int) {
        pendingState = value
    }

    fun getStayTime(): Int {
        return pendingState
    }

    private fun startHourTimer() {
        if (ChattingManager.roomType() != 2) {
            return
        }
        hourTimer = Timer()
        timerTask2 = object : TimerTask() {
            override fun run() {
                setStayTime2(getStayTime() + 1)

                NetService.getInstance(context!!).radioHourInfo(ChattingManager.roomId(), object : Callback<RadioHourInfoBean> {
                    override fun onSuccess(code: Int, bean: RadioHourInfoBean, time: Int) {
                        view?.findViewById<TextBannerView>(R.id.hour_rank_tv)?.setTextList(
                            if (bean.getDistance().isNotEmpty()) listOf(bean.getPink(), bean.getDistance()) else listOf(bean.getPink()), true
                        )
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

        hourTimer?.schedule(timerTask2, 0, 10000)

        if (getStayTime() > 30) {
            NetService.getInstance(context!!).stayReport(ChattingManager.roomId(), object : Callback<AppearBean> {
                override fun onSuccess(code: Int, bean: AppearBean, time: Int) {
                    if (bean.isShow_toast()) {
                        setStayTime2(0)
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
        NetService.getInstance(context!!).getRedPacketBaseData(ChattingManager.roomId(), object : Callback<RedPacketBaseBean> {
            override fun onSuccess(code: Int, bean: RedPacketBaseBean, time: Int) {
                redPacketBase = bean
                redPackets.clear()
                redPackets.addAll(bean.getCollections())
                if (redPackets.isNotEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.red_packet_layout).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.red_packet_num_tv).text = "${redPackets.size}"
                    callUpdateRoomTime(redPackets[0].getExpired_at() * 1000 - System.currentTimeMillis())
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
        UnreadMessageManager.sendText(userInfo!!.user_id.toString(), msg, C2CMessageCallback(msgBean))
    }

    private fun clearPublicChat() {
        if (ChattingManager.unreadCount() > 0) {
            ChattingManager.sendMessage(MsgType.CLEAR_CHAT, "${UserManager.getLocalUser()!!.getNickname()}清理了公屏聊天", ChattingManager.roomId())
        } else {
            ToastUtils.showInfo(getAttachedContext()!!, "您没有该权限哦")
        }
    }
}
