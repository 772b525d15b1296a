package com.elnoren.chatting.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.chatting.emoji.EmojiBinder
import com.elnoren.chatting.emoji.EmojiFrameBinder
import com.elnoren.chatting.emoji.EmojiGifBinder
import com.elnoren.chatting.emoji.EmojiBigBinder
import com.elnoren.chatting.emoji.EmojiTextBinder
import com.elnoren.chatting.bean.ChatRoomInfo
import com.elnoren.chatting.bean.HostInfoBean
import com.elnoren.chatting.ui.dialog.GoldEggDialog
import com.elnoren.chatting.ui.listener.ChatInteractionListener
import com.elnoren.chatting.ui.listener.ChatRoomListener
import com.elnoren.chatting.ui.listener.ChatUiEvents
import com.elnoren.chatting.view.MicView
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.bean.MsgType
import com.elnoren.common.core.BaseFragment
import com.elnoren.common.util.ImageLoader
import com.elnoren.gift.GiftManager
import pub.devrel.easypermissions.EasyPermissions

class ChattingFragment : BaseFragment(), ChattingManager.ChatRoomCallback,
    ChattingManager.ChatStatusListener, ChattingManager.ChatEventListener, ChatRoomListener,
    ChatUiEvents.ChatStateListener, ChatInteractionListener, GoldEggDialog.GoldEggDialogListener,
    EasyPermissions.PermissionCallbacks {

    private var hostInfo: HostInfoBean? = null
    private var autoScroll = true
    private var retryCount = 0

    interface ChattingListener {
        fun onClose()

        fun onAction(first: String, second: String)

        fun onBack()
    }

    companion object {
        /**
         * The room info is stored under the key "data", so the argument must be read back with
         * that same key.
         */
        fun newInstance(data: ChatRoomInfo): ChattingFragment {
            val fragment = ChattingFragment()
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Updates the host seat and the room views for an incoming room message
    private fun handleMessage(messageBean: MsgBean) {
        // Each branch calls requireView(), which throws IllegalStateException if the fragment has
        // no view yet or its view was destroyed.
        when (messageBean.opt) {
            MsgType.MIC_CTRL -> {
                // Only the current user's own mic control changes the host status. Status 2 shows
                // the disabled background, and every other value clears it.
                if (ChattingManager.currentUserId() == messageBean.fromUserInfo.user_id) {
                    if (messageBean.fromUserInfo.status != 2) requireView().findViewById<TextView>(R.id.host_status).setBackgroundResource(R.drawable.chatting_transparent)
                    else     requireView().findViewById<TextView>(R.id.host_status).setBackgroundResource(R.drawable.chatting_mic_disable)
                }
            }
            MsgType.INVITE_TO_MIC -> ChattingManager.inviteToMic(requireContext(),-1,false,true)
            MsgType.EMOJI -> {
                if (messageBean.fromUserInfo.user_id == ChattingManager.currentUserId()&&messageBean.emojiBean!=null) {
                    // Skip while an emoji is still shown on the host seat
                    val mLittleEmojiView=requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv)
                    // Either emoji view being visible makes this return without showing the new
                    // emoji.
                    if (mLittleEmojiView.visibility==View.VISIBLE)     return
                    val mBigEmojiView=requireView().findViewById<SimpleDraweeView>(R.id.host_big_emoji_iv)
                    if (mBigEmojiView.visibility==View.VISIBLE) {
                        return
                    }
                    // The checks below depend on their order. Group 1 with ids 1, 35 and 36 is
                    // tested first, while ids 75, 77 and 89 match in any group. Anything else
                    // falls through to a plain gif load on the small view with the last argument
                    // 2.
                    if (messageBean.emojiBean!!.emoji_id == 1&&messageBean.emojiBean!!.emoji_group_id== 1) {
                        requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility=View.VISIBLE
                        EmojiBinder.bind(requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv),messageBean.emojiBean!!.emoji_result)
                    }else {
                        if (messageBean.emojiBean!!.emoji_group_id== 1&&messageBean.emojiBean!!.emoji_id== 35) {
                            requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility=View.VISIBLE
                            ImageLoader.loadEmojiGif(requireContext(),messageBean.emojiBean!!.emoji_gif,requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv),3)
                            EmojiFrameBinder.bind(requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv),messageBean.emojiBean!!.emoji_result)
                            return
                        }
                        //bigEmoji
                        if (messageBean.emojiBean!!.emoji_group_id== 1&&messageBean.emojiBean!!.emoji_id== 36) {
                            // This is the only case that uses the big emoji view. Every other case
                            // uses host_emoji_iv.
                            requireView().findViewById<SimpleDraweeView>(R.id.host_big_emoji_iv).visibility=View.VISIBLE
                            ImageLoader.loadEmojiGif(requireContext(),messageBean.emojiBean!!.emoji_gif,requireView().findViewById<SimpleDraweeView>(R.id.host_big_emoji_iv),1)
                            return
                        }
                        if (messageBean.emojiBean!!.emoji_id== 75) {
                            requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility=View.VISIBLE
                            ImageLoader.loadEmojiGif(requireContext(),messageBean.emojiBean!!.emoji_gif,requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv),4)
                            EmojiGifBinder.bind(requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv),messageBean.emojiBean!!.emoji_result)
                            return
                        }
                        if (messageBean.emojiBean!!.emoji_id== 77) {
                            requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility=View.VISIBLE
                            ImageLoader.loadEmojiGif(requireContext(),messageBean.emojiBean!!.emoji_gif,requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv),4)
                            EmojiBigBinder.bind(requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv),messageBean.emojiBean!!.emoji_result)
                            return
                        }
                        if (messageBean.emojiBean!!.emoji_id== 89) {
                            requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility=View.VISIBLE
                            ImageLoader.loadEmojiGif(requireContext(),messageBean.emojiBean!!.emoji_gif,requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv),2)
                            EmojiTextBinder.bindText(requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv),requireView().findViewById<ConstraintLayout>(R.id.common_top_layout),messageBean.emojiBean!!.emoji_result.toString(),true)
                            return
                        }
                        requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility=View.VISIBLE
                        ImageLoader.loadEmojiGif(requireContext(),messageBean.emojiBean!!.emoji_gif,requireView().findViewById<SimpleDraweeView>(R.id.host_emoji_iv),2)
                    }
                }
            }
            MsgType.GIFT->{
                // A gift to the current user plays by gift mode and updates charm and energy. A
                // gift to anyone else only plays and is passed to the mic list.
                if (messageBean.toUserInfo.user_id == ChattingManager.currentUserId()) {
                    if (ChattingManager.giftMode() != 2) {
                        GiftManager.getInstance().playGift(
                            messageBean.giftBean!!.giftNum,
                            messageBean.giftBean!!.giftUrl,
                            messageBean.giftBean!!.giftIcon,
                            -1,
                            getSeatIndex(messageBean.toUserInfo.user_id)
                        )
                    } else {
                        GiftManager.getInstance().playGiftDetail(
                            messageBean.fromUserInfo.face,
                            messageBean.fromUserInfo.nickname,
                            messageBean.giftBean!!.giftName,
                            messageBean.toUserInfo.nickname,
                            messageBean.giftBean!!.giftIcon,
                            messageBean.giftBean!!.giftNum,
                            messageBean.fromUserInfo.user_id,
                            messageBean.toUserInfo.user_id,
                            messageBean.giftBean!!.giftId,
                            messageBean.giftBean!!.giftRewardType,
                            messageBean.giftBean!!.giftReward,
                            messageBean.giftBean!!.giftUrl
                        )
                    }

                    // The charm text must parse as an integer, or Integer.parseInt throws
                    // NumberFormatException. A price of 0 falls back to GiftManager's price for
                    // the gift id. For example, text "120", price 0, priceOf 10 and giftNum 3 give
                    // "150".
                    requireView().findViewById<TextView>(R.id.host_charm_tv).text="${(Integer.parseInt(requireView().findViewById<TextView>(R.id.host_charm_tv).text.toString()) + (if (messageBean.giftBean!!.giftPrice == 0) GiftManager.getInstance()
                        .priceOf(messageBean.giftBean!!.giftId) else messageBean.giftBean!!.giftPrice) * messageBean.giftBean!!.giftNum)}"
                    ChattingManager.setEnergy(ChattingManager.energy() + messageBean.giftBean!!.giftPrice * messageBean.giftBean!!.giftNum)
                    //update room energy
                    val powerStr = SpannableString("能量：${ChattingManager.energy()+ChattingManager.onlineUsers().size*5}")
                    // The span covers indices 0 to 2, which is only the two-character label before
                    // the colon, so the number keeps the default colour.
                    powerStr.setSpan(ForegroundColorSpan(Color.parseColor("#53DDEA")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    requireView().findViewById<TextView>(R.id.power_tv).text = powerStr
                } else {
                    GiftManager.getInstance().playGift(
                        messageBean.giftBean!!.giftNum,
                        messageBean.giftBean!!.giftUrl,
                        messageBean.giftBean!!.giftIcon,
                        -1,
                        getSeatIndex(messageBean.toUserInfo.user_id)
                    )
                    requireView().findViewById<MicView>(R.id.mic_rv).showGift(messageBean)
                }
            }
            MsgType.REFRESH_MIC->{
                // TextUtils.isEmpty is true for both null and "", so either value hides the seat
                // frame.
                if (TextUtils.isEmpty(messageBean.fromUserInfo.seat_frame)) {
                    requireView().findViewById<SimpleDraweeView>(R.id.host_seat_iv).visibility =
                        View.GONE
                }else{
                    requireView().findViewById<SimpleDraweeView>(R.id.host_seat_iv).visibility =
                        View.VISIBLE
                    // The old background is cleared first so that only the loaded seat frame
                    // shows.
                    requireView().findViewById<SimpleDraweeView>(R.id.host_seat_iv).setBackgroundResource(0)
                    ImageLoader.loadSeatFrame(
                        requireContext(),
                        messageBean.fromUserInfo.seat_frame,
                        requireView().findViewById<SimpleDraweeView>(R.id.host_seat_iv),
                        Int.MAX_VALUE
                    )
                }
            }
            MsgType.CLEAR_MIKE->{
                // Only target types 0 and 9 reset the host charm to "0". Other types leave it
                // unchanged.
                if (messageBean.toUserInfo.type==0||messageBean.toUserInfo.type==9){
                    requireView().findViewById<TextView>(R.id.host_charm_tv).text="0"
                }
            }
            else -> {
            }
        }
    }

    /**
     * The current user is always seat 0. Any other id is looked up in the mic list.
     */
    private fun getSeatIndex(userId: Int): Int {
        return if (userId == ChattingManager.currentUserId()) 0
        else requireView().findViewById<MicView>(R.id.mic_rv).seatIndexOf(userId)
    }
}
