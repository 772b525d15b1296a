package com.elnoren.chatting.ui.listener

/**
 * What the room tells its screen about the user's audio.
 */
interface ChatUiEvents {
    /** The network delay (ms) and the user's own mic (open when [onlineUser] > 0). */
    interface ChatStateListener {
        fun updateDelay(delay: Int)

        fun updateMicIcon(onlineUser: Int)
    }
}
