package com.elnoren.common.bean

/**
 * An IM message, sent and received as JSON: what it is about ([opt]), its text, the chat it belongs
 * to, its type ("0" a headline) and the users it goes from and to; a gift, red packet or emoji when
 * it carries one, and the room it was sent in.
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
        var giftBean: GiftMsgBean? = null,
        var collection: RedPacketBean? = null,
        var emojiBean: EmojiBean? = null,
        var data: Any? = null,
        var toUserInfo: UserInfo = UserInfo(),
        var fromUserInfo: UserInfo = UserInfo(),
        var roomInfo: RoomInfo = RoomInfo()
) {
    /** The gift a GIFT message carries. */
    data class GiftMsgBean(
            var giftId: Int = 0,
            var giftName: String = "",
            var giftIcon: String = "",
            var giftUrl: String = "",
            var giftNum: Int = 0,
            var giftPrice: Int = 0,
            var giftReward: Int = 0,
            var giftRewardType: Int = 0
    )

    /** The emoji an EMOJI message carries. */
    data class EmojiBean(
            var emoji_id: Int = 0,
            var emoji_group_id: Int = 0,
            var emoji_result: Int = 0,
            var emoji_gif: String = ""
    )

    /** The room a full-server message was sent in. */
    data class RoomInfo(var roomName: String = "")
}
