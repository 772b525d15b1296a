package com.elnoren.chatting.ui.fragment

import com.elnoren.chatting.bean.MsgHistoryBean
import com.elnoren.common.net.Callback

/**
 * Puts the room's message history into the room's message list, oldest first, then the host's notice
 * and the user's own join line.
 */
internal class MsgHistoryCallback(private val fragment: ChattingFragment) : Callback<List<MsgHistoryBean>> {
    override fun onSuccess(page: Int, data: List<MsgHistoryBean>, code: Int) {
        for (history in data) {
            HistoryTextMessageTask(history, fragment).run()
        }
        HostNoteMessageTask(fragment).run()
        JoinRoomMessageTask(fragment).run()
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
    }

    override fun isAlive(): Boolean = fragment.isFragmentAlive()
}
