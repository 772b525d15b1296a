package com.elnoren.chatting.bean

/**
 * One guard on a room's weekly guard board: the user, the intimacy earned and the guard grade.
 */
data class GuardWeekRankBean(
        var user_id: String = "",
        var nickname: String = "",
        var face: String = "",
        var intimacy: Int = 0,
        var grade: Int = 0
)
