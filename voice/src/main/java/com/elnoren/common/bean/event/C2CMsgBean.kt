package com.elnoren.common.bean.event

import com.tencent.imsdk.TIMMessage

/**
 * A private (C2C) message: posted on EventBus when one arrives; [timMessage] is the IM's message once
 * sent.
 */
data class C2CMsgBean(var type: Int = 0, var text: String = "", var timMessage: TIMMessage? = null)
