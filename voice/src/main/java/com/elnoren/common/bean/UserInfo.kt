package com.elnoren.common.bean

/**
 * A user as messages and the stored login carry it.
 */
data class UserInfo(
        var user_id: Int = 0,
        var nickname: String = "",
        var face: String = ""
)
