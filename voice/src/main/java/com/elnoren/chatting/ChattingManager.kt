package com.elnoren.chatting

import android.content.Context
import com.elnoren.chatting.ui.activity.ChattingActivity

/**
 * The chat room the user is in.
 */
object ChattingManager {

    interface ChatCommandCallback {
        fun onSuccess()

        fun onFailure(msg: String)
    }

    /** Opens the room [roomId]. */
    fun enterRoom(context: Context, roomId: String, callback: ChatCommandCallback) {
        context.startActivity(ChattingActivity.newIntent(context, roomId))
        callback.onSuccess()
    }
}
