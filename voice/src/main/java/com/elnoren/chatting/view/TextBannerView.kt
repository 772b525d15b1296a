package com.elnoren.chatting.view

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View
import com.elnoren.common.bean.MsgBean

/**
 * One line that shows the broadcast messages in turn, "sender：text", a new one every few seconds
 * between [start] and [stop].
 */
class TextBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatTextView(context, attrs) {
    private var texts: List<String> = emptyList()
    private var clickListener: View.OnClickListener? = null
    private var seconds = 5
    private var index = 0
    private var running = false
    private val turn = Runnable { show(index + 1) }

    fun setData(messages: List<MsgBean>, clickListener: View.OnClickListener?, seconds: Int) {
        this.texts = messages.map { "${it.toUserInfo.nickname}：${it.content}" }
        this.clickListener = clickListener
        this.seconds = seconds
        if (clickListener != null) setOnClickListener(clickListener)
        show(0)
    }

    /** Shows [texts] in turn, from now on when [start] is true. */
    fun setTextList(texts: List<String>, start: Boolean) {
        this.texts = ArrayList(texts)
        running = start
        show(0)
    }

    fun start() {
        running = true
        show(index)
    }

    fun stop() {
        running = false
        removeCallbacks(turn)
    }

    private fun show(position: Int) {
        removeCallbacks(turn)
        if (texts.isEmpty()) {
            text = ""
            return
        }
        index = position % texts.size
        text = texts[index]
        if (running) postDelayed(turn, seconds * 1000L)
    }
}
