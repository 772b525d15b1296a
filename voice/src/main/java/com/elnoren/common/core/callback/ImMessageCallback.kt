package com.elnoren.common.core.callback

import com.tencent.imsdk.TIMMessage

/**
 * The result of sending an IM message.
 */
interface ImMessageCallback {
    fun onSuccess(timMessage: TIMMessage)

    fun onError(i: Int, s: String)
}
