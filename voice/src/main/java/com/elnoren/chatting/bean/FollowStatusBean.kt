package com.elnoren.chatting.bean

/** EventBus: the follow state of a user changed. */
data class FollowStatusBean(val user_id: Int, val isFollow: Boolean)
