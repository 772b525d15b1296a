package com.elnoren.voice.bean

/**
 * EventBus event: a room list reloads; type -1 the hot list, 0 the new rooms.
 */
data class RoomRefreshBean(var type: Int = 0)
