package com.elnoren.chatting.bean

/**
 * What a grab of a red packet won.
 */
data class GotRedPacketBean(var diamonds: Int = 0)
