package com.elnoren.chatting.bean

/**
 * One row of a room or charm board: the user, what they earned ("earning_total", a label and the
 * number), their gender (1 male) and their charm and wealth levels.
 */
data class RankBean(
        var user_id: Int = 0,
        var face: String = "",
        var nickname: String = "",
        var earning_total: String = "",
        var gender: Int = 0,
        var charm_level: Level = Level(),
        var wealth_level: Level = Level()
) {
    data class Level(var grade: Int = 0)
}
