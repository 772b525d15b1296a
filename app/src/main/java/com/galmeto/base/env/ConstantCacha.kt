package com.galmeto.base.env

/**
 * Server switches read at start.
 */
object ConstantCacha {
    var isShowOpenLive = false
    var isVideoPopWindow = false
}
