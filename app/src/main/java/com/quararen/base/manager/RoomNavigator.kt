package com.quararen.base.manager

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.service.LivingReposity
import com.quararen.frame.mvvm.architecture.ReposityManager

/** Takes the user into a voice room: the server's join answer becomes the room session. */
object RoomNavigator {
    @SuppressLint("CheckResult")
    fun joinRoom(context: Context, roomId: String) {
        ReposityManager.getInstance().getReposity(LivingReposity::class.java).joinRoom(roomId).subscribe({
            AudioRoomManager.joinRoom(ChatRoomInfo(roomId, it))
        }, {
            Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
        })
    }

    fun enterRoom(context: Context, roomId: String) {
        joinRoom(context, roomId)
    }

    /** From a room list; [roomType] is the list's type, [fromRoomList] false for the collected rooms. */
    fun enterChatRoom(context: Context, roomId: String, fromRoomList: Boolean, roomType: String) {
        joinRoom(context, roomId)
    }
}
