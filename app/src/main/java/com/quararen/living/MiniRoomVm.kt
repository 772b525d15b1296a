package com.quararen.living

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.quararen.base.service.LivingReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** The room the user is in while its screen is closed: its messages, and leaving it. */
class MiniRoomVm(application: Application) : BaseViewModel(application) {
    private val roomMsgLiveData = MutableLiveData<RoomMsg>()

    fun getRoomMsgLiveData(): LiveData<RoomMsg> = roomMsgLiveData

    /** Tells the server that the user leaves the room. */
    @SuppressLint("CheckResult")
    fun exitRoom() {
        val roomId = AudioRoomManager.roomSession?.roomId ?: return
        getRepo(LivingReposity::class.java).exitRoom(roomId).subscribe({}, { it.printStackTrace() })
    }
}
