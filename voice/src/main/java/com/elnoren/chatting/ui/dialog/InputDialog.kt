/*
 * A bottom sheet whose send button posts the typed text to the current room's chat through
 * ChattingManager, then closes.
 */
package com.elnoren.chatting.ui.dialog

import android.view.View
import android.widget.EditText
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.common.bean.MsgType
import com.elnoren.common.core.dialog.BaseBottomDialog

/**
 * The line to write in the room: sends the text to the room's public messages.
 */
class InputDialog : BaseBottomDialog() {
    override fun getLayoutRes(): Int = R.layout.chatting_dialog_input

    override fun bindView(view: View) {
        view.findViewById<View>(R.id.send_tv).setOnClickListener {
            val text = view.findViewById<EditText>(R.id.input_et).text.toString().trim()
            // Trimming first means input of only spaces sends nothing and leaves the sheet open.
            if (text.isNotEmpty()) {
                ChattingManager.sendMessage(MsgType.TEXT_MSG, text, ChattingManager.getRoomId())
                dismiss()
            }
        }
    }
}
