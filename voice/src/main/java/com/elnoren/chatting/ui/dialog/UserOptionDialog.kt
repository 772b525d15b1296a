package com.elnoren.chatting.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.chatting.net.NetService
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.net.Callback
import com.elnoren.common.util.UserManager

/**
 * The menu of a user in the room: @ them, send them a gift; for the owner and admins also ban them
 * from the mics, shut their seat's mic and kick them out. It shows the room's answer for the user, or
 * what it was given when that fails.
 */
class UserOptionDialog(context: Context, private val roomId: String, private val info: UserInfo,
                       private val listener: OnOptionListener) : Dialog(context) {

    interface OnOptionListener {
        fun onGoToRoom(roomId: Int, type: Int)

        fun onAt(info: UserInfo)

        fun onSendGift(info: UserInfo)

        fun onManage(info: UserInfo)

        fun onOperate(info: UserInfo, type: Int)

        fun onChangeMicState(info: UserInfo)

        fun onKick(info: UserInfo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_options)
        NetService.getInstance(context).getUserInfo(roomId, info.user_id, object : Callback<UserInfo> {
            override fun onSuccess(page: Int, data: UserInfo, code: Int) = showOptions(data)

            override fun onError(msg: String, throwable: Throwable, code: Int) = showOptions(info)

            override fun isAlive(): Boolean = isShowing
        })
    }

    private fun showOptions(info: UserInfo) {
        val options = findViewById<LinearLayout>(R.id.options_layout)
        options.addView(TextView(context).apply { text = info.nickname })
        options.addOption("@TA") { choose { listener.onAt(info) } }
        options.addOption("送礼物") { choose { listener.onSendGift(info) } }
        if (info.user_id != UserManager.getUserId() && (ChattingManager.isRoomHost() || ChattingManager.getUserRole() > 0)) {
            options.addOption("禁言") { choose { listener.onOperate(info, 1) } }
            if (info.type > 0) options.addOption(if (info.status == 2) "开麦" else "闭麦") { choose { listener.onChangeMicState(info) } }
            options.addOption("踢出房间") { choose { listener.onKick(info) } }
        }
    }

    private fun choose(step: () -> Unit) {
        dismiss()
        step()
    }
}
