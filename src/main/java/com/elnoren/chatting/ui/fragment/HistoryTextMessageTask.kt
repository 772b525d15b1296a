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
        // effects is always 0 here, and the room id becomes a string; userStatus must be non-null.
        val bean1 = MsgBean(MsgType.TEXT_MSG, history.content, history.room_id.toString(), "", "", 0, 0, 0, null, null, null, toUserInfo = UserInfo(), fromUserInfo = UserInfo(userName = history.nickname, userId = history.user_id,
            wealthLevel = history.wealth_level,
            charmLevel = history.charm_level,
            seatFrame = history.seat_frame,
            effects = 0,
            userImg = history.face,
            userRole = history.user_role,
            isGuard = history.is_guard,
            goodNumber = history.good_number,
            goodNumberState = history.good_number_state,
            isGuardName = fragment.userStatus!!.first_sign,
            activity_pic = history.activity_pic))

        ChattingManager.addMsg(bean1)
        // Notifies the last slot, where the just-added message is expected.
        fragment.wordListAdapter.notifyItemInserted(ChattingManager.getMsgList().size - 1)
        val wordList = fragment.requireView().findViewById(R.id.word_list) as RecyclerView
        // Keeps the newest message in view.
        wordList.scrollToPosition(fragment.wordListAdapter.itemCount - 1)
    }
}
