package com.quararen.audioliving

import com.quararen.im.helper.ImMsgHelper
import com.quararen.logger.LogUtil

/** The IM big group's message of a gift sent where all users see it. */
object FullServiceGiftHandler : ImMsgHelper.ImMsgHandler {
    override fun handle(data: String) {
        LogUtil.d("FullServiceGiftHandler $data")
    }
}
