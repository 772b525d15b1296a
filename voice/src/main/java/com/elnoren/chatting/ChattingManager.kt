package com.elnoren.chatting

import android.content.Context
import com.elnoren.chatting.bean.JoinChatBean
import com.elnoren.chatting.net.NetService
import com.elnoren.chatting.ui.activity.ChattingActivity
import com.elnoren.common.net.Callback

/**
 * The chat room the user is in.
 */
object ChattingManager {

    interface ChatCommandCallback {
        fun onSuccess()

        fun onFailure(msg: String)
    }

    /** Joins the room [roomId] through the server, then opens it; a refusal goes to the callback. */
    fun enterRoom(context: Context, roomId: String, callback: ChatCommandCallback) {
        NetService.getInstance(context).joinChatRoom(roomId, "", object : Callback<JoinChatBean> {
            override fun onSuccess(page: Int, data: JoinChatBean, code: Int) {
                context.startActivity(ChattingActivity.newIntent(context, roomId))
                callback.onSuccess()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                callback.onFailure(msg)
            }
        })
    }
}
