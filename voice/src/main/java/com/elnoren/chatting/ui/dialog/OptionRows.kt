package com.elnoren.chatting.ui.dialog

import android.widget.LinearLayout
import android.widget.TextView

/** Adds a row of the menu that runs [onClick] when tapped. */
internal fun LinearLayout.addOption(text: String, onClick: () -> Unit) {
    val row = TextView(context)
    row.text = text
    row.textSize = 16f
    row.setTextColor(0xFF212121.toInt())
    row.setPadding(24, 24, 24, 24)
    row.setOnClickListener { onClick() }
    addView(row)
}
