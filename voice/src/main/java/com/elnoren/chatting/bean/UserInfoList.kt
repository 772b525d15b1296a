package com.elnoren.chatting.bean

import com.elnoren.common.bean.UserInfo

/**
 * The users in a room.
 */
data class UserInfoList(val list: List<UserInfo> = ArrayList())
