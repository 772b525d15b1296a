package com.elnoren.chatting.bean

/**
 * EventBus event: the rank dialog closes.
 */
class RankDialoghideBean
