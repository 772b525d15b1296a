package com.elnoren.common.core.message

/**
 * Hears the IM messages that [UnreadMessageManager] hands on; true when the message was handled.
 */
interface MessageListener {
    fun onMessage(text: String): Boolean
}
