package com.elnoren.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * A user's charm or wealth level as a short label.
 */
class LevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    fun setCharmLevel(grade: Int) {
        text = "魅力$grade"
    }

    fun setWealthLevel(grade: Int) {
        text = "财富$grade"
    }
}
