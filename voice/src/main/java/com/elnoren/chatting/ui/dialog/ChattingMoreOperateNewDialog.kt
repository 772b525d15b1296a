/*
 * Builds its rows at bind time from ChattingManager's current state. Four rows are shown to
 * everyone. Lock or unlock and clear charm are added for the host or any user whose role is above
 * 0. Edit and close room are added only for the host. Each row dismisses the menu and then runs
 * one listener call, and every dismissal also tells the listener to reset the more icon.
 */
package com.elnoren.chatting.ui.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.common.core.dialog.BaseBottomDialog

/**
 * The room's "more" menu: voice settings, gift effects off, messages, locking the mics, clearing
 * charm, local music, closing the room and editing it; the owner's steps only for the owner.
 */
class ChattingMoreOperateNewDialog : BaseBottomDialog() {
    interface OperateListener {
        fun onResetState()

        fun onStartCountdown()

        fun onCloseGift()

        fun onShowVoiceSettings()

        fun onUpdateNewMsg(msgCount: Int)

        fun onShowMessages()

        fun onToggleLock()

        fun onClearMic()

        fun onRequestPermission()

        fun onMoreIconNormal()

        fun onCloseRoom()

        fun onCreateChat()
    }

    private var listener: OperateListener? = null

    fun setListener(listener: OperateListener) {
        this.listener = listener
    }

    override fun getLayoutRes(): Int = R.layout.chatting_dialog_options

    override fun bindView(view: View) {
        val options = view.findViewById<LinearLayout>(R.id.options_layout)
        options.addOption("音效设置") { choose { listener?.onShowVoiceSettings() } }
        options.addOption("关闭礼物特效") { choose { listener?.onCloseGift() } }
        options.addOption("消息") { choose { listener?.onShowMessages() } }
        // The local music row goes to onRequestPermission, not to a music call.
        options.addOption("本地音乐") { choose { listener?.onRequestPermission() } }
        if (ChattingManager.isRoomHost() || ChattingManager.getUserRole() > 0) {
            // The label reflects isMuted when the menu is built. The toggle itself is left to the
            // listener, so the label changes only when the menu is built again.
            options.addOption(if (ChattingManager.isMuted) "解锁麦位" else "锁定麦位") { choose { listener?.onToggleLock() } }
            options.addOption("清除魅力值") { choose { listener?.onClearMic() } }
        }
        if (ChattingManager.isRoomHost()) {
            options.addOption("编辑房间") { choose { listener?.onCreateChat() } }
            options.addOption("关闭房间") { choose { listener?.onCloseRoom() } }
        }
    }

    /**
     * Calls dismiss before the chosen step, so the step runs while the menu is already closing.
     */
    private fun choose(step: () -> Unit) {
        dismiss()
        step()
    }

    /**
     * Runs on every close, whether from an option, back or a tap outside, so the icon is reset in
     * each case.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        listener?.onMoreIconNormal()
    }
}
