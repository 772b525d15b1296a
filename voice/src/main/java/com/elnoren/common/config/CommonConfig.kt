package com.elnoren.common.config

/**
 * Fixed values the voice version's screens share with the server: which board a rank dialog opens
 * on, what a banner does when tapped (its mold), and which banners a room asks for.
 */
object CommonConfig {
    fun getRoomRankType(): Int = 0

    fun getContributeRankType(): Int = 1

    fun getGuardRankType(): Int = 2

    fun getMoldGoldEgg(): Int = 1

    fun getMoldHint(): Int = 2

    fun firstRechargeMold(): Int = 3

    fun hourRankMold(): Int = 4

    fun chatBannerType(): String = "1"

    fun radioBannerType(): String = "2"
}
