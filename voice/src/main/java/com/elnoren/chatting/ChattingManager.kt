package com.elnoren.chatting

import android.content.Context
import com.elnoren.chatting.bean.JoinChatBean
import com.elnoren.chatting.net.NetService
import com.elnoren.chatting.ui.activity.ChattingActivity
import com.elnoren.common.net.Callback
import com.elnoren.common.util.PrefUtils
import com.elnoren.common.util.UserManager

/**
 * The chat room the user is in.
 */
object ChattingManager {
    private var roomId = ""
    private var hostId = 0

    fun getRoomId(): String = roomId

    fun getHostId(): Int = hostId

    fun setHostUserId(userId: Int) {
        hostId = userId
    }

    /** Whether the signed-in user is the room's host. */
    fun isRoomHost(): Boolean = hostId == UserManager.getUserId()

    interface ChatCommandCallback {
        fun onSuccess()

        fun onFailure(msg: String)
    }

    /** Joins the room [roomId] through the server, then opens it; a refusal goes to the callback. */
    fun enterRoom(context: Context, roomId: String, callback: ChatCommandCallback) {
        NetService.getInstance(context).joinChatRoom(roomId, "", object : Callback<JoinChatBean> {
            override fun onSuccess(page: Int, data: JoinChatBean, code: Int) {
                ChattingManager.roomId = roomId
                context.startActivity(ChattingActivity.newIntent(context, roomId))
                callback.onSuccess()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                callback.onFailure(msg)
            }
        })
    }

    /** The room's voice settings, kept in the voice version's settings file. */
    object AppPrefs {
        fun getVoiceType(): Int = getInt("voice_type", 0)

        fun setVoiceType(type: Int) = PrefUtils.instance.put("voice_type", type.toString())

        fun getRecordVolume(): Int = getInt("record_volume", 100)

        fun setRecordVolume(volume: Int) = PrefUtils.instance.put("record_volume", volume.toString())

        fun getBgmVolume(): Int = getInt("bgm_volume", 100)

        fun setBgmVolume(volume: Int) = PrefUtils.instance.put("bgm_volume", volume.toString())

        fun isBgmEnabled(): Boolean = getInt("bgm_enabled", 1) == 1

        fun isVoiceEnabled(): Boolean = getInt("voice_enabled", 1) == 1

        fun setVoiceEnabled(enabled: Boolean) = PrefUtils.instance.put("voice_enabled", if (enabled) "1" else "0")

        fun isEarMonitoringEnabled(): Boolean = getInt("ear_monitoring", 0) == 1

        fun setEarMonitoringEnabled(enabled: Boolean) = PrefUtils.instance.put("ear_monitoring", if (enabled) "1" else "0")

        private fun getInt(key: String, default: Int): Int = PrefUtils.instance.getString(key)?.toInt() ?: default
    }
}
