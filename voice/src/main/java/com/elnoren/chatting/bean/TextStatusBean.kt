package com.elnoren.chatting.bean

/**
 * Whether the user may speak in the room ([speak] 0) and, when muted, the time left.
 */
data class TextStatusBean(val speak: Int = 0, val time: String = "")
