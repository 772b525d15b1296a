package com.elnoren.common.view

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoren.common.util.ImageLoader

/**
 * The line that shows a user entering the room: their face, their wealth level, "name 进入房间" and
 * their entry picture (body image, else head image).
 */
class EntryEffectsView(context: Context) : LinearLayout(context) {
    private val avatar = ImageView(context)
    private val level = TextView(context)
    private val content = TextView(context)
    private val body = ImageView(context)

    init {
        orientation = HORIZONTAL
        setBackgroundColor(Color.parseColor("#99000000"))
        level.setTextColor(Color.parseColor("#FFEC00"))
        content.setTextColor(Color.WHITE)
        addView(avatar, LayoutParams(80, 80))
        addView(level)
        addView(content)
        addView(body, LayoutParams(80, 80))
    }

    fun setAvter(url: String) {
        ImageLoader.load(context, url, avatar, 0)
    }

    fun setContent(text: String) {
        content.text = text
    }

    fun setImageLevel(grade: Int) {
        level.text = "Lv$grade "
    }

    fun setEffects(effects: Int, headImg: String, bodyImg: String) {
        ImageLoader.load(context, if (bodyImg.isNotEmpty()) bodyImg else headImg, body, 0)
    }
}
