/*
 * Shows a centered confirmation from the common_dialog_common layout; callers set the title and
 * message and turn on each button they want.
 */
package com.elnoren.common.core.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.elnoren.chatting.R

/**
 * A confirmation in the middle of the screen: a title, a message and up to two buttons.
 */
class CommonDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.common_dialog_common)
    }

    fun setTitleText(title: String) {
        findViewById<TextView>(R.id.title_tv).text = title
    }

    fun setMessageText(message: String?) {
        findViewById<TextView>(R.id.message_tv).text = message
    }

    fun setNegativeButton(text: String, listener: View.OnClickListener) {
        setButton(R.id.negative_tv, text, listener)
    }

    fun setPositiveButton(text: String, listener: View.OnClickListener) {
        setButton(R.id.positive_tv, text, listener)
    }

    /**
     * Only a button set here is made visible; a click does not close the dialog on its own, so the
     * listener must dismiss it when that is wanted.
     */
    private fun setButton(id: Int, text: String, listener: View.OnClickListener) {
        val button = findViewById<TextView>(id)
        button.text = text
        button.visibility = View.VISIBLE
        button.setOnClickListener(listener)
    }
}
