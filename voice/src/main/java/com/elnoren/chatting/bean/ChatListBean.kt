package com.elnoren.chatting.bean

/**
 * A room in a room list: its id, name, cover and the number of people in it.
 */
data class ChatListBean(
        var room_id: Int = 0,
        var name: String = "",
        var icon: String = "",
        var online_num: Int = 0
)
