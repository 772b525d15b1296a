package com.elnoren.chatting.bean

/**
 * An anchor's charm board, best first, and the anchor's own line: charm earned, name, place and face.
 */
data class RoomRadioCharmRankBean(
        var list: List<RankBean> = ArrayList(),
        var anchor: Anchor = Anchor()
) {
    data class Anchor(var earning_total: String = "", var nickname: String = "", var nip: Int = 0, var face: String = "")
}
