package com.elnoren.chatting.bean

import com.elnoren.common.bean.UserInfo

/**
 * EventBus event: the room shows the card of [userInfo].
 */
class ShowUserCardBean(val userInfo: UserInfo)
