package com.elnoren.chatting.emoji

import android.view.View
import android.view.ViewGroup

/*
 * The results of the game emojis (dice, guess, numbers...) on the seat that played them: each binder
 * puts the result on the emoji's view for it to be read out.
 */

object EmojiBinder {
    fun bind(view: View, result: Int) {
        view.contentDescription = result.toString()
    }
}

/** The frame, gif and big emojis put their result the same way. */
typealias EmojiFrameBinder = EmojiBinder

typealias EmojiGifBinder = EmojiBinder

typealias EmojiBigBinder = EmojiBinder

object EmojiTextBinder {
    fun bindText(view: View, parent: ViewGroup, text: String, show: Boolean) {
        view.contentDescription = if (show) text else ""
    }
}
