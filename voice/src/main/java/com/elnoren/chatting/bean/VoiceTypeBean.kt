package com.elnoren.chatting.bean

/**
 * A voice changer choice and whether it is the chosen one.
 */
data class VoiceTypeBean(var isSelect: Boolean, val name: String)
