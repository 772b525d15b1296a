/*
 * newInstance stores the mic count in the arguments. bindView turns it into one row per seat, and
 * each row reports its seat index and then closes the dialog.
 */
package com.elnoren.chatting.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.elnoren.chatting.R
import com.elnoren.common.core.dialog.BaseBottomDialog

/**
 * Which seat's charm to clear: the host's (0) or one of the mic seats (1 to the count).
 */
class ClearMikeDialog : BaseBottomDialog() {
    interface ClearListener {
        fun onClear(micCount: Int)
    }

    companion object {
        fun newInstance(micCount: Int): ClearMikeDialog {
            val dialog = ClearMikeDialog()
            dialog.arguments = Bundle().apply { putInt("count", micCount) }
            return dialog
        }
    }

    private var listener: ClearListener? = null

    fun setListener(listener: ClearListener) {
        this.listener = listener
    }

    override fun getLayoutRes(): Int = R.layout.chatting_dialog_options

    override fun bindView(view: View) {
        val options = view.findViewById<LinearLayout>(R.id.options_layout)
        // The range is inclusive, so a count of 8 gives 9 rows: "主持" for 0 and "1号麦" to "8号麦".
        // arguments must be set, so the dialog has to come from newInstance.
        for (seat in 0..arguments!!.getInt("count")) {
            options.addOption(if (seat == 0) "主持" else "${seat}号麦") {
                // The listener is told before the dialog closes.
                listener?.onClear(seat)
                dismiss()
            }
        }
    }
}
