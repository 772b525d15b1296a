/*
 * Names what an IM message is about, the value kept in MsgBean.opt; opt defaults to null, so a
 * message built without a kind carries none of these.
 */
package com.elnoren.common.bean

/**
 * What an IM message is about (MsgBean.opt).
 */
enum class MsgType {
    FULL_SERVICE_MSG,
    BAN_ACCOUNT,
    TEXT_MSG,
    JOIN_CHAT,
    RADIO_ATTENTION,
    RADIO_JOIN_GUARD,
    SPECIAL_MSG,
    ROOM_COLLECT,
    CLEAR_CHAT,
    CLOSE_CHAT,
    OPEN_CHAT,
    WINNING_MSG,
    GOLDEN_EGGS_UPGRADE,
    RED_PACKET_MSG,
    RED_PACKET_BOARDCAST,
    MIC_CTRL,
    INVITE_TO_MIC,
    EMOJI,
    GIFT,
    REFRESH_MIC,
    CLEAR_MIKE,
    DOWN_FROM_MIC,
    UP_TO_MIC,
    BAN_MIC,
    BAN_USER_MIC,
    APPLY_MIC_AGREE,
    REMOVE_MIC,
    LEVEL_CHAT,
    LOCK_MIC,
    KICK_OUT,
    APPLY_MIC,
    UPDATE_CHAT_INFO
}
