/*
 * Turns one chat history record into a text message, appends it to ChattingManager's shared
 * message list and shows it at the bottom of the fragment's word list. The sender is rebuilt from
 * the history record's fields, but first_sign comes from the fragment's current userStatus. The
 * message must be added before the adapter is notified, because the inserted position is read from
 * the list after the addition.
 */
package com.elnoren.chatting.ui.fragment

import android.support.v7.widget.RecyclerView
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.MsgHistoryBean
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.bean.MsgType
import com.elnoren.common.bean.UserInfo

internal class HistoryTextMessageTask(private val history: MsgHistoryBean, private val fragment: ChattingFragment) {

    fun run() {
        // userStatus must be set before run is called, or !! throws NullPointerException. The
        // effects field is fixed at 0, and the recipient is an empty UserInfo.
        val msgBean = MsgBean(MsgType.TEXT_MSG, history.content, history.room_id.toString(), "", "", 0, 0, 0, null, null, null, toUserInfo = UserInfo(), fromUserInfo = UserInfo(nickname = history.nickname, user_id = history.user_id,
            wealth_level = history.wealth_level,
            charm_level = history.charm_level,
            seat_frame = history.seat_frame,
            effects = 0,
            face = history.face,
            user_role = history.user_role,
            is_guard = history.is_guard,
            good_number = history.good_number,
            good_number_state = history.good_number_state,
            first_sign = fragment.userStatus!!.first_sign,
            activity_pic = history.activity_pic))

        ChattingManager.addMsg(msgBean)
        // The list size minus one is the new last position, so a list that has grown to 12 items
        // reports position 11.
        fragment.wordListAdapter.notifyItemInserted(ChattingManager.getMsgList().size - 1)
        val wordList = fragment.requireView().findViewById(R.id.word_list) as RecyclerView
        // Scrolls to the adapter's last item so the newly added history line is visible.
        wordList.scrollToPosition(fragment.wordListAdapter.itemCount - 1)
    }
}
