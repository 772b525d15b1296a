package com.quararen.audioliving

import com.quararen.im.helper.ImMsgHelper
import com.quararen.logger.LogUtil

/** The IM big group's message of an account ban. */
object BanAccountHandler : ImMsgHelper.ImMsgHandler {
    override fun handle(data: String) {
        LogUtil.d("BanAccountHandler $data")
    }
}
