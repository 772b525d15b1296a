package com.elnoren.voice.bean

/**
 * A radio room in the radio station list.
 */
data class RadioRoomBean(
        var room_id: Int = 0,
        var name: String = "",
        var icon: String = ""
)
