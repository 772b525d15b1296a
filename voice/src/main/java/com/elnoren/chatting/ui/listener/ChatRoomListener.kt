package com.elnoren.chatting.ui.listener

import android.view.View
import com.elnoren.common.bean.UserInfo

/**
 * Hears a tap on a mic seat ([index] from 0).
 */
interface ChatRoomListener {
    fun onMicClick(view: View, userInfo: UserInfo, index: Int)
}
