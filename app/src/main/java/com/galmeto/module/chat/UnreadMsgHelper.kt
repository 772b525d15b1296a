package com.galmeto.module.chat

import com.tencent.imsdk.TIMManager

/** The number of the user's IM messages not yet read, counted again at each [refresh]. */
class UnreadMsgHelper private constructor() {
    var unreadNum = 0L
        private set

    fun refresh() {
        unreadNum = TIMManager.getInstance().conversationList.sumOf { it.unreadMessageNum }
    }

    companion object {
        val instance = UnreadMsgHelper()
    }
}
