package com.elnoren.common.core.im

import com.elnoren.common.bean.event.C2CMsgBean

/**
 * Makes the private messages the user sends.
 */
object C2CMsgFactory {
    fun create(type: Int, text: String): C2CMsgBean = C2CMsgBean(type, text)
}
