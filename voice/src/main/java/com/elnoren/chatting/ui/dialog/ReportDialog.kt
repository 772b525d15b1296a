/*
 * A dialog that fills the options layout with four reason rows and a cancel row. It passes itself
 * to every listener call, so the listener decides when to dismiss.
 */
package com.elnoren.chatting.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import com.elnoren.chatting.R

/**
 * The reasons to report a user or a room (1 to 4), and cancel.
 */
class ReportDialog(context: Context, private val reportType: Int, private val listener: Listener) : Dialog(context) {
    interface Listener {
        fun onCancel(dialog: ReportDialog)

        fun onSelect(dialog: ReportDialog, reason: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_options)
        val options = findViewById<LinearLayout>(R.id.options_layout)
        // Reasons are numbered by position plus one, so the first row reports 1 and the fourth
        // reports 4.
        listOf("色情低俗", "广告骚扰", "辱骂攻击", "其他").forEachIndexed { index, text ->
            options.addOption(text) { listener.onSelect(this, index + 1) }
        }
        options.addOption("取消") { listener.onCancel(this) }
    }
}
