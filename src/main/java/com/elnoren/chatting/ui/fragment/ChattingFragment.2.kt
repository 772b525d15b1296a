package com.elnoren.chatting.ui.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.elnoren.chatting.ChatRoomManager
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.ChatRoomInfo
import com.elnoren.chatting.bean.HostInfoBean
import com.elnoren.chatting.bean.TextStatusBean
import com.elnoren.chatting.net.NetService
import com.elnoren.chatting.ui.activity.RoomUsersActivity
import com.elnoren.chatting.ui.adapter.GuardHeaderAdapter
import com.elnoren.chatting.ui.adapter.MessageAdapter
import com.elnoren.chatting.ui.dialog.GoldEggDialog
import com.elnoren.chatting.ui.dialog.InputDialog
import com.elnoren.chatting.ui.dialog.MusicOptionDialog
import com.elnoren.chatting.ui.dialog.RedPacketDialog
import com.elnoren.chatting.ui.dialog.RedPacketListDialog
import com.elnoren.chatting.ui.dialog.RoomRankDialog
import com.elnoren.chatting.ui.dialog.VoiceSettingDialog
import com.elnoren.chatting.ui.listener.ChatInteractionListener
import com.elnoren.chatting.ui.listener.ChatRoomListener
import com.elnoren.chatting.ui.listener.ChatUiEvents
import com.elnoren.chatting.view.MicView
import com.elnoren.chatting.view.TextBannerView
import com.elnoren.common.bean.BannerBean
import com.elnoren.common.bean.RedPacketBaseBean
import com.elnoren.common.bean.RedPacketBean
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.config.CommonConfig
import com.elnoren.common.core.BaseActivity
import com.elnoren.common.core.BaseFragment
import com.elnoren.common.core.dialog.CommonDialog
import com.elnoren.common.net.Callback
import com.elnoren.common.util.ToastUtils
import com.elnoren.gift.GiftManager
import java.util.TimerTask
import kotlinx.coroutines.be
import pub.devrel.easypermissions.EasyPermissions

/**
 * The room screen has two parallel layouts, a plain one and one whose ids start with station_.
 * Each action is wired on both so it behaves the same in either.
 */
class ChattingFragment : BaseFragment(), ChatRoomManager.ChatRoomCallback, ChatRoomManager.ChatStatusListener, ChatRoomManager.ChatEventListener, ChatRoomListener, ChatUiEvents.ChatStateListener, ChatInteractionListener, GoldEggDialog.GoldEggDialogListener, EasyPermissions.PermissionCallbacks {

    private var isFirstLoad: Boolean = true
    /**
     * Mic mode read by mic_go_btn. Only 0 and 1 lead to an action.
     */
    private var micIndex: Int = 0
    private var currentPosition: Int = 0
    private var job: be? = null
    private var timerTask: TimerTask? = null
    private var countDownTimer: CountDownTimer? = null
    private var bannerList: ArrayList<BannerBean> = ArrayList()
    private var hostInfo: HostInfoBean? = null
    private var userInfo: UserInfo? = null
    private var redPacketBase: RedPacketBaseBean? = null
    private var guardHeaders: ArrayList<UserInfo>? = null
    private var redPacketsData: ArrayList<RedPacketBean> = ArrayList()
    /**
     * Starts true and is set back to true whenever the pending red packet list is emptied.
     */
    private var redPacketsEmpty: Boolean = true
    private lateinit var wordListAdapter: MessageAdapter
    private var guardHeaderAdapter: GuardHeaderAdapter? = null
    private lateinit var inputDialog: InputDialog
    private var goldEggDialog: GoldEggDialog? = null
    private var voiceSettingDialog: VoiceSettingDialog? = null
    private var redPacketListDialog: RedPacketListDialog? = null

    interface ChatCallback {
        fun onDismiss()
        fun onResult(guardStatus: String, auStatus: String)
        fun onRefresh()
    }

    companion object {
        /**
         * The room info goes into the arguments bundle under "data". Fragment arguments are kept
         * when the system recreates the fragment, which constructor parameters would not be.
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
     * Every lookup uses requireView(), so this must run only after the fragment's view exists.
     * Otherwise it throws IllegalStateException.
     */
    private fun initClickListeners() {
        requireView().findViewById<LinearLayout>(R.id.red_packet_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // With two or more pending packets the user picks one from a list. Otherwise the
                // single packet opens directly.
                if (redPacketsData.size > 1) {
                    //打开列表弹窗
                    redPacketListDialog = RedPacketListDialog(context!!, redPacketsData)
                    redPacketListDialog?.setOnItemClickListener(object : RedPacketListDialog.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            //打开抢红包信息弹窗
                            redPacketDialog = RedPacketDialog(context!!, redPacketsData[position], (requireView().findViewById<View>(R.id.station_follow_btn) as TextView).visibility != View.VISIBLE)
                            redPacketDialog?.setOnSendClickListener(object : RedPacketDialog.OnSendClickListener {
                                override fun onSendClick() {
                                    // The send page gets redPacketBase as it is at tap time. Every
                                    // send entry here passes the same value.
                                    ARouter.getInstance().build("/app/sendRedPacket").withParcelable("data", redPacketBase).navigation()
                                }
                            })
                            redPacketDialog?.show()

                            // The chosen packet leaves the pending list as soon as its dialog
                            // opens, so the badge counts only the ones not yet opened. Removal
                            // shifts every later index down by one.
                            redPacketsData.removeAt(position)
                            if (redPacketsData.size > 0) {
                                (requireView().findViewById<View>(R.id.red_packet_num_tv) as TextView).text = redPacketsData.size.toString() + "个"
                                // Only removing the head changes which packet the countdown should
                                // track. Removing any other position leaves the running timer as
                                // it is.
                                if (position == 0) {
                                    // The new head of the list now drives the countdown.
                                    // expired_at is in seconds and is scaled to milliseconds
                                    // before subtracting the current time. For example, a packet
                                    // expiring 90 s from now gives 90 × 1000 = 90000 ms. A packet
                                    // that has already expired gives a negative value.
                                    callUpdateRoomTime(redPacketsData[0].expired_at * 1000 - System.currentTimeMillis())
                                }
                            } else {
                                (requireView().findViewById<View>(R.id.red_packet_layout) as LinearLayout).visibility = View.GONE
                                (requireView().findViewById<View>(R.id.red_packet_num_tv) as TextView).text = "0个"
                                redPacketsEmpty = true
                                countDownTimer?.cancel()
                            }
                        }

                    })
                    redPacketListDialog?.show()
                } else {
                    // This branch runs with at most one pending packet. The emptiness check keeps
                    // redPacketsData[0] from throwing when the list is empty.
                    if (redPacketsData.isNotEmpty()) {
                        redPacketDialog = RedPacketDialog(context!!, redPacketsData[0], (requireView().findViewById<View>(R.id.station_follow_btn) as TextView).visibility != View.VISIBLE)
                        redPacketDialog?.setOnSendClickListener(object : RedPacketDialog.OnSendClickListener {
                            override fun onSendClick() {
                                ARouter.getInstance().build("/app/sendRedPacket").withParcelable("data", redPacketBase).navigation()
                            }
                        })
                        redPacketDialog?.show()
                        // The countdown is stopped before the head is removed, because that head
                        // is the packet it was tracking.
                        countDownTimer?.cancel()
                        redPacketsData.removeAt(0)
                        if (redPacketsData.size > 0) {
                            (requireView().findViewById<View>(R.id.red_packet_num_tv) as TextView).text = redPacketsData.size.toString() + "个"
                        } else {
                            (requireView().findViewById<View>(R.id.red_packet_layout) as LinearLayout).visibility = View.GONE
                            (requireView().findViewById<View>(R.id.red_packet_num_tv) as TextView).text = "0个"
                            redPacketsEmpty = true
                        }
                    }
                }
            }

        })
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
                // The guard entry uses the guard rank type, while rank_ll and hour_rank_tv use the
                // room rank type.
                roomRankDialog = RoomRankDialog.newInstance(CommonConfig.getGuardRankType(), 1)
                roomRankDialog?.showDialog(childFragmentManager)
            }

        })
        requireView().findViewById<ConstraintLayout>(R.id.user_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Both the user list and the title bar start RoomUsersActivity with request code
                // 102, so their results arrive under the same code.
                startActivityForResult(RoomUsersActivity.newIntent(getHostContext()!!), 102)
            }
        })
        requireView().findViewById<ConstraintLayout>(R.id.chatting_station_title_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivityForResult(RoomUsersActivity.newIntent(getHostContext()!!), 102)
            }
        })
        requireView().findViewById<ImageView>(R.id.label_iv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // userInfo must be loaded before this icon is tapped, or the !! throws.
                callApplyUserInfo(userInfo!!)
            }
        })

        (requireView().findViewById<View>(R.id.mic_rv) as MicView).setChatRoomListener(this@ChattingFragment)
        (requireView().findViewById<View>(R.id.guard_anchor_tv) as TextView).setOnClickListener { }
        (requireView().findViewById<View>(R.id.share_btn) as ImageButton).setVisibility(View.GONE)

        (requireView().findViewById<View>(R.id.share_btn) as ImageButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                shareDialog.showDialog(childFragmentManager)
            }
        })
        (requireView().findViewById<View>(R.id.station_share_btn) as ImageView).setVisibility(View.GONE)

        (requireView().findViewById<View>(R.id.station_share_btn) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                shareDialog.showDialog(childFragmentManager)
            }
        })
        (requireView().findViewById<View>(R.id.remote_voice_ctrl_btn) as CheckBox).setOnCheckedChangeListener { _, _ -> }

        (requireView().findViewById<View>(R.id.follow_btn) as CheckBox).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                callLoadHistory()
            }
        })
        (requireView().findViewById<View>(R.id.station_follow_btn) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                callLoadHistory()
            }
        })
        (requireView().findViewById<View>(R.id.back_btn) as ImageButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                callRefreshMessages()
            }
        })
        (requireView().findViewById<View>(R.id.station_close_btn) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                callRefreshMessages()
            }
        })
        (requireView().findViewById<View>(R.id.notice_tv) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dialog = CommonDialog(getHostContext()!!)
                dialog.setTitleText("公告")
                // The notice text is read from hostInfo when tapped, so it shows the latest loaded
                // note. A missing hostInfo passes null.
                dialog.setMessageText(hostInfo?.note)
                dialog.setPositiveButton("确定", View.OnClickListener { dialog.dismiss() })
                dialog.show()
            }
        })
        (requireView().findViewById<View>(R.id.station_notice_tv) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dialog = CommonDialog(getHostContext()!!)
                dialog.setTitleText("公告")
                dialog.setMessageText(hostInfo?.note)
                dialog.setPositiveButton("确定", View.OnClickListener { dialog.dismiss() })
                dialog.show()
            }
        })
        (requireView().findViewById<View>(R.id.more_btn) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                callRefreshView()
            }

        })
        (requireView().findViewById<View>(R.id.station_more_btn) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                callRefreshView()
            }

        })
        (requireView().findViewById<View>(R.id.station_word_chat_btn) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // An empty text is sent here only to learn whether this user may speak. The input
                // dialog opens when speak is 0. Any other value shows the remaining mute time from
                // the response.
                NetService.getInstance(context!!).sendText(ChatRoomManager.getRoomId(), "", object : Callback<TextStatusBean>() {
                    // The host context is cast to BaseActivity. Hosting this fragment anywhere
                    // else fails here with a ClassCastException.
                    override fun isAlive(): Boolean {
                        return (context as BaseActivity).isActivityAlive()
                    }

                    override fun onSuccess(code: Int, bean: TextStatusBean, pageCount: Int) {
                        // The response can arrive after the activity is gone, so nothing is shown
                        // then. onError has no such check.
                        if (!isAlive()) return
                        if (bean.speak == 0) {
                            inputDialog.showDialog(childFragmentManager)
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
                NetService.getInstance(context!!).sendText(ChatRoomManager.getRoomId(), "", object : Callback<TextStatusBean>() {
                    override fun isAlive(): Boolean {
                        return (context as BaseActivity).isActivityAlive()
                    }

                    override fun onSuccess(code: Int, bean: TextStatusBean, pageCount: Int) {
                        if (!isAlive()) return
                        if (bean.speak == 0) {
                            inputDialog.showDialog(childFragmentManager)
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
                emojiDialog.showDialog(childFragmentManager)
            }

        })
        (requireView().findViewById<View>(R.id.apply_list_btn) as ImageView).setOnClickListener(object : View.OnClickListener {

            // Opening the apply list clears its unread badge at the same time.
            override fun onClick(view: View) {
                applyListDialog.showDialog(childFragmentManager)
                (requireView().findViewById<View>(R.id.apply_notice) as TextView).visibility = View.GONE
            }

        })
        (requireView().findViewById<View>(R.id.msg_btn) as ImageView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                msgListDialog.showDialog(childFragmentManager)
                // Room type 2 uses the station_ layout, so the unread badge hidden must be the one
                // from that layout.
                if (ChatRoomManager.getRoomType() == 2) {
                    (requireView().findViewById<View>(R.id.station_msg_notice) as TextView).visibility = View.GONE
                } else {
                    (requireView().findViewById<View>(R.id.msg_notice) as TextView).visibility = View.GONE

                }
            }

        })
        (requireView().findViewById<View>(R.id.station_msg_btn) as ImageView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                msgListDialog.showDialog(childFragmentManager)
                if (ChatRoomManager.getRoomType() == 2) {
                    (requireView().findViewById<View>(R.id.station_msg_notice) as TextView).visibility = View.GONE
                } else {
                    (requireView().findViewById<View>(R.id.msg_notice) as TextView).visibility = View.GONE

                }
            }

        })
        (requireView().findViewById<View>(R.id.mic_go_btn) as TextView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // A mic state of 0 means the user is not on a mic. Any other state offers to leave
                // instead.
                if (ChatRoomManager.getMicState() == 0) {
                    // not on a mic yet: go up directly or ask to apply, depending on the mic mode
                    when (micIndex) {
                        // In mode 0 anyone may go straight up while a seat is free. A full row
                        // turns the action into an apply request.
                        0 -> {
                            if ((requireView().findViewById<View>(R.id.mic_rv) as MicView).hasFreeSeat()) {
                                // The seat argument is -1 here. Leaving the mic passes 0 instead.
                                ChatRoomManager.changeMic(getHostContext()!!, -1, false)
                            } else {
                                val dialog = CommonDialog(getHostContext()!!)
                                dialog.setTitleText("申请上麦")
                                dialog.setMessageText("当前麦序已满，是否申请上麦")
                                dialog.setNegativeButton("取消", View.OnClickListener { dialog.dismiss() })
                                dialog.setPositiveButton("确定", object : View.OnClickListener {
                                    override fun onClick(view: View) {
                                        val activity = getHostContext()!!
                                        ChatRoomManager.applyMic(activity)
                                        dialog.dismiss()
                                    }
                                })
                                dialog.show()
                            }
                        }
                        // In mode 1 only users with a mic privilege above 0 may go up directly.
                        // Everyone else can only apply. A micIndex other than 0 or 1 makes this
                        // button do nothing.
                        1 -> {
                            if (ChatRoomManager.getMicPrivilege() > 0) {
                                if ((requireView().findViewById<View>(R.id.mic_rv) as MicView).hasFreeSeat()) {
                                    ChatRoomManager.changeMic(getHostContext()!!, -1, false)
                                } else {
                                    val dialog = CommonDialog(getHostContext()!!)
                                    dialog.setTitleText("申请上麦")
                                    dialog.setMessageText("当前麦序已满，是否申请上麦")
                                    dialog.setNegativeButton("取消", View.OnClickListener { dialog.dismiss() })
                                    dialog.setPositiveButton("确定", object : View.OnClickListener {
                                        override fun onClick(view: View) {
                                            val activity1 = getHostContext()!!
                                            ChatRoomManager.applyMic(activity1)
                                            dialog.dismiss()
                                        }
                                    })
                                    dialog.show()
                                }
                            } else {
                                val context = getHostContext()!!
                                val dialog = CommonDialog(context)
                                dialog.setTitleText("申请上麦")
                                dialog.setMessageText("当前房间仅邀请上麦，是否申请上麦")
                                dialog.setNegativeButton("取消", View.OnClickListener { dialog.dismiss() })
                                dialog.setPositiveButton("确定", object : View.OnClickListener {
                                    override fun onClick(view: View) {
                                        val context = getHostContext()!!
                                        ChatRoomManager.applyMic(context)
                                        dialog.dismiss()
                                    }
                                })
                                dialog.show()
                            }
                        }
                    }
                } else {
                    val context = getHostContext()!!
                    val dialog = CommonDialog(context)
                    dialog.setTitleText("下麦确认")
                    dialog.setMessageText("是否下麦")
                    dialog.setNegativeButton("取消", View.OnClickListener { dialog.dismiss() })
                    dialog.setPositiveButton("确定", object : View.OnClickListener {
                        override fun onClick(view: View) {
                            val context = getHostContext()!!
                            // Leaving goes through the same changeMic call as joining, with 0 as
                            // the seat argument.
                            ChatRoomManager.changeMic(context, 0, false)
                            dialog.dismiss()
                        }
                    })
                    dialog.show()
                }
            }

        })
        (requireView().findViewById<View>(R.id.station_send_gift_btn) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The gift list is loaded before the dialog is shown. The dialog appears only
                // after loading completes and only if userInfo is set. Otherwise the click has no
                // visible result.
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
                ChatRoomManager.switchMicStatus(getHostContext()!!)
            }

        })
        (requireView().findViewById<View>(R.id.mic_status) as ImageView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                ChatRoomManager.switchMicStatus(getHostContext()!!)
            }

        })
        (requireView().findViewById<View>(R.id.new_msg_tv) as TextView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                (requireView().findViewById<View>(R.id.word_list) as RecyclerView).scrollToPosition(wordListAdapter.itemCount - 1)
            }

        })
        (requireView().findViewById<View>(R.id.chat_popularity_tv) as TextView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // Built with the no-argument constructor, unlike the other rank entries, which go
                // through newInstance with a type and 1 or 2.
                roomRankDialog = RoomRankDialog()
                roomRankDialog?.showDialog(childFragmentManager)
            }

        })
        (requireView().findViewById<View>(R.id.rank_ll) as LinearLayout).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                roomRankDialog = RoomRankDialog.newInstance(CommonConfig.getRoomRankType(), 1)
                roomRankDialog?.showDialog(childFragmentManager)
            }

        })
        (requireView().findViewById<View>(R.id.hour_rank_tv) as TextBannerView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // Same rank type as the rank_ll entry, but with 2 as the second argument instead
                // of 1.
                roomRankDialog = RoomRankDialog.newInstance(CommonConfig.getRoomRankType(), 2)
                roomRankDialog?.showDialog(childFragmentManager)
            }

        })
        (requireView().findViewById<View>(R.id.music_iv) as ImageView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // Each click builds a new options dialog and replaces the stored one. Closing
                // music hides the icon that opened it, so the other layout's icon stays as it is.
                musicOptionDialog = MusicOptionDialog(getHostContext()!!)
                musicOptionDialog?.setOnOptionListener(object : MusicOptionDialog.OnOptionListener {
                    override fun onCloseMusic() {
                        (requireView().findViewById<View>(R.id.music_iv) as ImageView).visibility = View.GONE
                    }

                    override fun onOpenMusicList() {
                        musicDialog.showDialog(childFragmentManager)
                    }

                })
                musicOptionDialog?.show()
            }

        })
        (requireView().findViewById<View>(R.id.station_music_iv) as ImageView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                musicOptionDialog = MusicOptionDialog(getHostContext()!!)
                musicOptionDialog?.setOnOptionListener(object : MusicOptionDialog.OnOptionListener {
                    override fun onCloseMusic() {
                        (requireView().findViewById<View>(R.id.station_music_iv) as ImageView).visibility = View.GONE
                    }

                    override fun onOpenMusicList() {
                        musicDialog.showDialog(childFragmentManager)
                    }

                })
                musicOptionDialog?.show()
            }

        })
    }
}
