package com.elnoren.chatting.ui.listener

import android.view.View
import com.elnoren.common.bean.UserInfo

/**
 * Hears a tap on a user in the message list.
 */
interface ChatInteractionListener {
    fun onUserClick(view: View, userInfo: UserInfo)
}
