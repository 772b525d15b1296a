package com.galmeto.base.bean

/** The answer to a follow: whether it took (isData) and whether a medal is to be shown. */
data class FollowResponse(val isData: Boolean = false, val isYaMedals: Boolean = false)
