package com.elnoren.common.config

/**
 * Fixed values the voice version's screens share: which board a rank dialog opens on.
 */
object CommonConfig {
    fun getRoomRankType(): Int = 0

    fun getContributeRankType(): Int = 1

    fun getGuardRankType(): Int = 2
}
