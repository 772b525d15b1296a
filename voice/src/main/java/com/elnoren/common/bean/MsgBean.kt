package com.elnoren.common.bean

/**
 * An IM message, sent and received as JSON: what it is about ([opt]), its text, the chat it belongs
 * to, its type ("0" a headline) and the users it goes from and to.
 */
data class MsgBean(
        val opt: MsgType? = null,
        var content: String = "",
        var chatId: String = "",
        var type: String? = "",
        var extra: String = "",
        var effects: Int = 0,
        var count: Int = 0,
        var time: Long = 0,
        var giftBean: Any? = null,
        var collection: Any? = null,
        var emojiBean: Any? = null,
        var data: Any? = null,
        var toUserInfo: UserInfo = UserInfo(),
        var fromUserInfo: UserInfo = UserInfo()
)
