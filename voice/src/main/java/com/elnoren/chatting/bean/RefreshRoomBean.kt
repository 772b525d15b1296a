package com.elnoren.chatting.bean

/** EventBus: load the room's details again. */
class RefreshRoomBean
