package com.elnoren.chatting.bean

/**
 * A room's board, best first.
 */
data class RoomRankBean(var list: List<RankBean> = ArrayList())
