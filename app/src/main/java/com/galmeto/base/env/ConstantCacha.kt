package com.galmeto.base.env

/**
 * Server switches read at start, and the user's recharge state.
 */
object ConstantCacha {
    var isShowOpenLive = false
    var isVideoPopWindow = false
    var isReCharge = false
    var isXBCharge = false
    val clickPositionList = mutableListOf<String>()
}
