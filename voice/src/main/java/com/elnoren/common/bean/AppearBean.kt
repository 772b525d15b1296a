package com.elnoren.common.bean

/**
 * A chat-room answer the room reads no field of yet.
 */
class AppearBean
