/*
 * Announces that the local user has joined the room. run builds a JOIN_CHAT message whose sender
 * is copied from UserManager's stored user, with the room role taken from ChattingManager and
 * first_sign taken from the fragment's userStatus. The message goes first to the fragment's
 * updateRoomStatus and then into ChattingManager's message list. Finally, the word list is
 * notified of the new last item and scrolled to it.
 */
package com.elnoren.chatting.ui.fragment

import android.support.v7.widget.RecyclerView
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.bean.MsgType
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.util.UserManager

internal class JoinRoomMessageTask(private val fragment: ChattingFragment) {

    fun run() {
        val localUser = UserManager.getUserInfo()
        // UserManager.getUserInfo() and fragment.userStatus must both be non-null, or !! throws
        // NullPointerException before anything is posted.
        val msgBean = MsgBean(MsgType.JOIN_CHAT, "加入了房间", ChattingManager.getRoomId(), "", "", 0, 0, 0, null, null, null, toUserInfo = UserInfo(), fromUserInfo = UserInfo(user_role = ChattingManager.getUserRole(),
            nickname = localUser!!.nickname,
            user_id = localUser.user_id,
            wealth_level = localUser.wealth_level,
            charm_level = localUser.charm_level,
            seat_frame = localUser.seat_frame,
            effects = localUser.effects,
            face = localUser.face,
            head_img = localUser.head_img,
            body_img = localUser.body_img,
            first_sign = fragment.userStatus!!.first_sign,
            good_number = localUser.good_number,
            good_number_state = localUser.good_number_state,
            activity_pic = localUser.activity_pic))

        // Runs before addMsg and receives a one-item list holding this message. The numeric
        // arguments are passed to updateRoomStatus as they stand.
        fragment.updateRoomStatus(5, msgBean.fromUserInfo.user_id, 0, mutableListOf(msgBean))
        ChattingManager.addMsg(msgBean)
        fragment.wordListAdapter.notifyItemInserted(ChattingManager.getMsgList().size - 1)
        val wordList = fragment.requireView().findViewById(R.id.word_list) as RecyclerView
        wordList.scrollToPosition(fragment.wordListAdapter.itemCount - 1)
    }
}
