package com.elnoren.common.bean

/**
 * What an IM message is about (MsgBean.opt).
 */
enum class MsgType {
    FULL_SERVICE_MSG,
    BAN_ACCOUNT
}
