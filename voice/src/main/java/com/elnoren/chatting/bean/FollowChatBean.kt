package com.elnoren.chatting.bean

/** EventBus: the user followed the radio room's host elsewhere; greet the host and hide the follow button. */
class FollowChatBean
