package com.quararen.audioliving

import com.quararen.im.helper.ImMsgHelper
import com.quararen.logger.LogUtil

/** The IM big group's message of a message to all users. */
object FullServiceMsgHandler : ImMsgHelper.ImMsgHandler {
    override fun handle(data: String) {
        LogUtil.d("FullServiceMsgHandler $data")
    }
}
