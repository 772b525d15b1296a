package com.galmeto.emoji

/** The emoji set of the chat input. */
class EmotionHelper private constructor() {
    private var ready = false

    fun init() {
        ready = true
    }

    companion object {
        private val INSTANCE = EmotionHelper()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
