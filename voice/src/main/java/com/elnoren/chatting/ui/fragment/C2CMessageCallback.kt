/*
 * IM message callback that, on success, stores the returned TIMMessage on the given C2CMsgBean and
 * otherwise ignores errors.
 */
package com.elnoren.chatting.ui.fragment

import com.elnoren.common.bean.event.C2CMsgBean
import com.elnoren.common.core.callback.ImMessageCallback
import com.tencent.imsdk.TIMMessage

class C2CMessageCallback internal constructor(private val bean: C2CMsgBean) : ImMessageCallback {
    override fun onSuccess(timMessage: TIMMessage) {
        bean.timMessage = timMessage
    }

    override fun onError(i: Int, s: String) {
    }
}
