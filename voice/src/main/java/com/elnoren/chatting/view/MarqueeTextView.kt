package com.elnoren.chatting.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.support.v7.widget.AppCompatTextView

/**
 * A one-line title that scrolls when it is too long.
 */
class MarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }

    override fun isFocused(): Boolean = true
}
