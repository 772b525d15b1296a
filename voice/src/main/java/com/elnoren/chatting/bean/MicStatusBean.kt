package com.elnoren.chatting.bean

/**
 * The answer to a mic step: the seat ([type], 1-based) it concerns.
 */
data class MicStatusBean(val type: Int = 0)
