package com.elnoren.chatting.bean

/**
 * A chat-room answer the room reads no field of yet.
 */
class EggRankBean
