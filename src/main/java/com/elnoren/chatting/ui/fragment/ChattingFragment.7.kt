package com.elnoren.chatting.ui.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.ChatRoomInfo
import com.elnoren.chatting.bean.HostInfoBean
import com.elnoren.chatting.ui.adapter.MessageAdapter
import com.elnoren.chatting.ui.dialog.BottomDialog
import com.elnoren.chatting.ui.dialog.ChatSheetDialog
import com.elnoren.chatting.ui.dialog.ClearMikeDialog
import com.elnoren.chatting.ui.dialog.EggsRankingDialog
import com.elnoren.chatting.ui.dialog.EggsRuleDialog
import com.elnoren.chatting.ui.dialog.GoldEggDialog
import com.elnoren.chatting.ui.dialog.JackpotDialog
import com.elnoren.chatting.ui.dialog.MicOperateDialog
import com.elnoren.chatting.ui.dialog.MusicDialog2
import com.elnoren.chatting.ui.dialog.OptionDialogK
import com.elnoren.chatting.ui.dialog.RoomRankDialog
import com.elnoren.chatting.ui.dialog.VoiceSettingDialog
import com.elnoren.chatting.ui.dialog.WinningRecordDialog
import com.elnoren.chatting.ui.listener.ChatInteractionListener
import com.elnoren.chatting.ui.listener.ChatRoomListener
import com.elnoren.chatting.ui.listener.ChatUiEvents
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.bean.MsgType
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.core.BaseFragment
import com.elnoren.common.core.dialog.CommonDialog
import com.elnoren.common.util.ToastUtils
import com.elnoren.gift.GiftManager
import java.util.ArrayList
import java.util.Timer
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import pub.devrel.easypermissions.EasyPermissions

class ChattingFragment :
    BaseFragment(),
    ChattingManager.RoomListener,
    ChattingManager.ChatStatusListener,
    ChattingManager.ChatEventListener,
    ChatRoomListener,
    ChatUiEvents.ChatStateListener,
    ChatInteractionListener,
    GoldEggDialog.GoldEggDialogListener,
    EasyPermissions.PermissionCallbacks {

    private var clearMikeDialog: ClearMikeDialog? = null
    private var bottomDialog: BottomDialog? = null
    private var errorDialog: CommonDialog? = null
    private var roomRankDialog: RoomRankDialog? = null
    private var voiceSettingDialog: VoiceSettingDialog? = null
    private var chatSheetDialog: ChatSheetDialog? = null

    companion object {
        fun newInstance(data: ChatRoomInfo): ChattingFragment {
            val fragment = ChattingFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("data", data)
            }
            return fragment
        }
    }

    interface ChatCallback {
        fun onResult(r: String, msg: String)
        fun onDismiss()
        fun onRefresh()
    }

    private var micIndex = 0
    private var retryCount = 0
    private var hostInfo: HostInfoBean? = null
    private lateinit var wordListAdapter: MessageAdapter
    private var autoScroll = true
    private var newMsgCount = 0
    private var autoCountdown = true
    private var timer: Timer? = null
    private var countDownTimer: CountDownTimer? = null
    private lateinit var gifDrawable: GifDrawable
    private lateinit var goldEggDialog: GoldEggDialog

    /**
     * Newly appended messages scroll into view only when the reader is already near the end;
     * otherwise they are counted into the unread badge instead.
     */
    private fun appendWordMessages(list: ArrayList<MsgBean>, force: Boolean = false) {
        if (isListAtBottom()) {
            view!!.findViewById<TextView>(R.id.new_msg_tv).visibility = View.GONE
            newMsgCount = 0
            view!!.findViewById<RecyclerView>(R.id.word_list)
                .scrollToPosition(wordListAdapter.itemCount - 1)
        } else {
            // The badge total keeps growing across batches until the list is seen at the bottom
            // again, which resets it to 0.
            newMsgCount += list.size
            view!!.findViewById<TextView>(R.id.new_msg_tv).visibility = View.VISIBLE
            // The label is capped so that 99 or more shows "99+", e.g. 120 pending messages still
            // read "99+条新消息".
            view!!.findViewById<TextView>(R.id.new_msg_tv).text =
                if (newMsgCount >= 99) "99+条新消息" else "$newMsgCount" + "条新消息"
        }
        wordListAdapter.notifyDataSetChanged()
    }
    private var userInfo: UserInfo? = null


    /**
     * Returns true when the list cannot scroll, or when it is idle with the last visible item
     * within the final four. With 50 items, positions 46 to 49 count as the bottom.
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
        if (count < totalCount) {
            // A scroll state of 0 is RecyclerView's idle state, so a list that is still moving is
            // never treated as at the bottom.
            if (lastPosition >= totalCount - 4 && scrollState == 0) {
                retryCount = 0
                return true
            }
            // Records totalCount - 1 only on the first miss; any later true result clears it back
            // to 0.
            if (retryCount == 0) retryCount = totalCount - 1
            return false
        } else {
            retryCount = 0
            return true
        }
    }

    override fun showFaceDialog(){
        if (!ChattingManager.isSkipFaceDialog()) {
            // Room type 2 shows the user's face, and every other type shows the host icon, so the
            // matching field must be non-null.
            MusicDialog2(obtainContext()!!,if (ChattingManager.getRoomType()==2)userInfo!!.face else hostInfo!!.icon!!).show()
        }
        // The skip flag is cleared after every call, so it suppresses at most one dialog.
        ChattingManager.setSkipFaceDialog( false)
    }

    override fun onUserClick(view: View, userInfo: UserInfo) {
        showUserMenu(userInfo)
    }

    override fun onMsgReceived(type: MsgType, roomId: String) {
        if (type == MsgType.WINNING_MSG) {
            goldEggDialog.show()
        } else if (type == MsgType.GOLDEN_EGGS_UPGRADE) {
            // An upgrade message pointing at the current room only shows a toast, so a room is
            // never re-entered.
            if (TextUtils.equals(roomId, ChattingManager.getRoomId())) {
                ToastUtils.showToast(context!!, "您已在该房间")
                return
            }
            ChattingManager.enterRoom(activity!!, roomId, object : ChattingManager.ChatRoomCallback {
                override fun onFailure(msg: String) {
                    ToastUtils.showError(obtainContext()!!, msg)
                }

                override fun onSuccess() {
                    // The current room is left only after the new one has been entered
                    // successfully; a failure keeps the user where they are.
                    leaveRoom()
                }
            })
        }
    }

    override fun onMicClick(view: View, userInfo: UserInfo, index: Int) {
        // A seat whose user_id is -1 or 0 has no user in it. Any other id opens the user menu
        // instead of seat controls.
        if (userInfo.user_id == -1 || userInfo.user_id == 0) {
            if (ChattingManager.isAdmin()) {
                MicOperateDialog.newInstance(userInfo).setListener(object : MicOperateDialog.OnOperateListener {
                    override fun onOperate(state: Int) {
                        when (state) {
                            // Locking swaps between the two empty markers: -1 is sent as 0 and 0
                            // is sent as -1. Seat numbers sent on are index + 1, so list position
                            // 0 is seat 1.
                            1 -> ChattingManager.lockMic(obtainContext()!!,
                                if (userInfo.user_id == -1) 0 else -1,
                                userInfo,
                                index + 1)
                            2 -> ChattingManager.changeMicState(obtainContext()!!, index + 1, userInfo)
                            4 -> CommonDialog(obtainContext()!!).apply {
                                setTitleText("提示")
                                setContent("是否清除麦序魅力值？")
                                setLeftButton("取消", View.OnClickListener { this.dismiss() })
                                setRightButton("清除", View.OnClickListener {
                                    ChattingManager.clearMicCharm(obtainContext()!!, index + 1)
                                    this.dismiss()
                                })
                            }.show()
                        }
                    }
                }).showDialog(fragmentManager)
            } else if (ChattingManager.isOwner()) {
                // The owner's menu also handles option 3, a seat apply, which the admin menu
                // ignores.
                MicOperateDialog.newInstance(userInfo).setListener(object : MicOperateDialog.OnOperateListener {
                    override fun onOperate(state: Int) {
                        when (state) {
                            1 -> ChattingManager.lockMic(obtainContext()!!,
                                if (userInfo.user_id == -1) 0 else -1,
                                userInfo,
                                index + 1)
                            2 -> ChattingManager.changeMicState(obtainContext()!!, index + 1, userInfo)
                            3 -> handleMicApply(userInfo,index)
                            4 -> CommonDialog(obtainContext()!!).apply {
                                setTitleText("提示")
                                setContent("是否清除麦序魅力值？")
                                setLeftButton("取消", View.OnClickListener { this.dismiss() })
                                setRightButton("清除", View.OnClickListener {
                                    ChattingManager.clearMicCharm(obtainContext()!!, index + 1)
                                    this.dismiss()
                                })
                            }.show()
                        }
                    }
                }).showDialog(fragmentManager)
            } else {
                handleMicApply(userInfo, index)
            }
        } else {
            showUserMenu(userInfo)
        }
    }

    private fun handleMicApply(info: UserInfo, seat: Int) {
        // Role 0 follows the room's mic mode. micIndex 0 joins directly, and 1 joins directly only
        // with up-mic permission, otherwise it offers an apply request. Any other micIndex does
        // nothing.
        if (ChattingManager.getUserRole() == 0) {
            when (micIndex) {
                0 -> ChattingManager.upMic(obtainContext()!!, seat + 1, false)
                1 -> {
                    if (ChattingManager.getUpMicPermission() > 0) {
                        ChattingManager.upMic(obtainContext()!!, seat + 1, false)
                    } else {
                        CommonDialog(obtainContext()!!).apply {
                            setTitleText("申请上麦")
                            setContent("当前房间仅邀请上麦，是否申请上麦")
                            setLeftButton("取消", View.OnClickListener {
                                this.dismiss()
                            })
                            setRightButton("确定", View.OnClickListener {
                                ChattingManager.applyUpMic(obtainContext()!!)
                                this.dismiss()
                            })
                        }.show()
                    }
                }
            }
        } else {
            // Every non-zero role joins directly with the flag set to true.
            ChattingManager.upMic(obtainContext()!!, seat + 1, true)
        }
    }

    override fun updateDelay(delay: Int) {
        // UI updates are posted to the main thread. The view may already be gone, in which case
        // the ?. chain skips the update.
        activity!!.runOnUiThread(Runnable {
            view?.findViewById<TextView>(R.id.delay_tv)?.let {
                it.visibility = View.VISIBLE
                it.text = "${delay}ms"
                // 1 to 100 ms is green and 101 to 200 is orange. Everything else, including 0 and
                // negative values, is red.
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

    override fun showEggsRanking() {
        EggsRankingDialog().showDialog(fragmentManager)
    }

    override fun showJackpot() {
        JackpotDialog().showDialog(fragmentManager)
    }

    override fun showWinningRecord() {
        WinningRecordDialog().showDialog(fragmentManager)
    }

    override fun showEggsRule() {
        EggsRuleDialog().showDialog(fragmentManager)
    }

    override fun playSmashAnimation(type: Int, newEggs: Int, totalEggs: Int) {
        goldEggDialog.hide()
        view!!.findViewById<FrameLayout>(R.id.smash_eggs_layout).visibility = View.VISIBLE
        gifDrawable.b()
        // The smash result appears 500 ms after the animation starts, on the Handler of the
        // calling thread.
        Handler().postDelayed({
            goldEggDialog.showSmashResult(type, newEggs, totalEggs)
        }, 500)
    }

    /**
     * Must run before playSmashAnimation, because gifDrawable is lateinit and touching it earlier
     * throws.
     */
    private fun initEggAnimation() {
        view!!.findViewById<ImageView>(R.id.egg_bg_iv)
            .setBackgroundResource(R.drawable.chatting_common_egg_bg)
        gifDrawable =
            GifDrawable(resources, R.drawable.chatting_common_smash_egg)
        view!!.findViewById<GifImageView>(R.id.smash_eggs_iv).setImageDrawable(gifDrawable)
        gifDrawable.a(1)
        // Hide the smash layout once the animation has finished
        gifDrawable.a {
            view!!.findViewById<FrameLayout>(R.id.smash_eggs_layout).visibility = View.GONE
        }
    }

    private fun showUserMenu(info: UserInfo) {
        OptionDialogK(obtainContext()!!, ChattingManager.getRoomId(), info,
            object : OptionDialogK.OnOptionListener {
                override fun onGoToRoom(roomId: Int, type: Int) {
                    ChattingManager.enterRoom(activity!!, roomId.toString(), object : ChattingManager.ChatRoomCallback {
                        override fun onFailure(msg: String) {
                            ToastUtils.showError(obtainContext()!!, msg)
                        }
                        override fun onSuccess() {
                        }
                    })
                }
                override fun onAt(info: UserInfo) {
                    callShowMessageAt("" +info.user_id, 1)
                }
                override fun onSendGift(info: UserInfo) {
                    showGiftList()
                    // The gift dialog for this user is shown only from onReady, after GiftManager
                    // has prepared.
                    GiftManager.getInstance().prepare(context, object : GiftManager.GiftSendCallback {
                        override fun onReady() {
                            //给他人送礼
                            giftDialog.showForUser(info.nickname, info.user_id, info.face, true, childFragmentManager)
                        }
                    })
                }
                override fun onManage(info: UserInfo) {
                    ChattingManager.manageUser(obtainContext()!!, info)
                }
                override fun onOperate(info: UserInfo, type: Int) {
                    ChattingManager.operateUser(obtainContext()!!, info, type)
                }
                override fun onChangeMicState(info: UserInfo) {
                    ChattingManager.changeMicState(obtainContext()!!, info.type, info)
                }
                override fun onKick(info: UserInfo) {
                    // Kicking always asks for confirmation first; cancelling just closes the
                    // dialog.
                    CommonDialog(obtainContext()!!).apply {
                        setTitleText("提示")
                        setContent("您确定要将该用户踢出房间吗？")
                        setLeftButton("取消", View.OnClickListener {
                            this.dismiss()
                        })
                        setRightButton("确定", View.OnClickListener {
                            ChattingManager.kickUser(obtainContext()!!, info)
                            this.dismiss()
                        })
                    }.show()
                }
            }).show()
    }

}
