package com.elnoren.chatting.bean

import com.elnoren.common.bean.LevelBean

/**
 * A message of the room's history, with its sender.
 */
data class MsgHistoryBean(
        val content: String = "",
        val room_id: Int = 0,
        val user_id: Int = 0,
        val nickname: String = "",
        val face: String = "",
        val wealth_level: LevelBean = LevelBean(),
        val charm_level: LevelBean = LevelBean(),
        val seat_frame: String = "",
        val good_number: Int = 0,
        val good_number_state: Int = 0,
        val activity_pic: String = "",
        val user_role: Int = 0,
        val is_guard: Int = -1
)
