package com.quararen.living

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.quararen.base.service.LivingReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessageListener

/**
 * The room the user is in while its screen is closed: its messages (each a JSON [RoomMsg] in the room's IM
 * group, the room id), and leaving it.
 */
class MiniRoomVm(application: Application) : BaseViewModel(application) {
    private val roomMsgLiveData = MutableLiveData<RoomMsg>()
    private val imListener = TIMMessageListener { messages ->
        messages.filter { it.conversationType == TIMConversationType.Group && it.peer == AudioRoomManager.roomSession?.roomId }
            .forEach { roomMsgLiveData.value = Gson().fromJson(it.text, RoomMsg::class.java) }
        false
    }

    init {
        TIMManager.getInstance().addMessageListener(imListener)
    }

    override fun onCleared() {
        TIMManager.getInstance().removeMessageListener(imListener)
    }

    fun getRoomMsgLiveData(): LiveData<RoomMsg> = roomMsgLiveData

    /** Tells the server that the user leaves the room. */
    @SuppressLint("CheckResult")
    fun exitRoom() {
        val roomId = AudioRoomManager.roomSession?.roomId ?: return
        getRepo(LivingReposity::class.java).exitRoom(roomId).subscribe({}, { it.printStackTrace() })
    }
}
