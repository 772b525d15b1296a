package com.elnoren.chatting.bean

/** EventBus: the room's seat count once the seats are shown. */
data class MicNumBean(val num: Int)
