package com.elnoren.common.bean

/**
 * A red packet sent in a room: who sent it, its diamonds, the sender's words,
 * whether grabbing needs a follow (need_follow 1), and when it expires (seconds).
 */
data class RedPacketBean(
        var collection_id: String = "",
        var user_id: String = "",
        var nickname: String = "",
        var face: String = "",
        var diamonds: Int = 0,
        var say_text: String = "",
        var need_follow: Int = 0,
        var expired_at: Long = 0
)
