package com.elnoren.common.core.message

/**
 * Hands each IM message to the listeners that pages add while they are shown.
 */
object UnreadMessageManager {
    private val listeners = ArrayList<MessageListener>()

    fun addListener(listener: MessageListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: MessageListener) {
        listeners.remove(listener)
    }
}
