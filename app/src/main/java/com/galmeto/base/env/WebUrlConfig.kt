/*
 * Builds the addresses of the app's web pages by adding a fixed h5 path to
 * EnvironmentConfig.HOST_URL. Each getter reads HOST_URL on every access, so a new API base stored
 * by updateCahceConfig changes these pages without a restart.
 */
package com.galmeto.base.env

/** The app's web pages, served beside the API. */
object WebUrlConfig {
    /**
     * The path is joined with no separator; HOST_URL's fallback, built with path("/"), ends in a
     * slash.
     */
    val PAY_PAL get() = EnvironmentConfig.HOST_URL + "h5/pay_pal.html"
    val PAY_SMALL get() = EnvironmentConfig.HOST_URL + "h5/pay_small.html"
    val LUCKY_TOAST get() = EnvironmentConfig.HOST_URL + "h5/lucky_toast.html"
    val ROOM_PAY get() = EnvironmentConfig.HOST_URL + "h5/room_pay.html"
    val WEB_MALL get() = EnvironmentConfig.HOST_URL + "h5/mall.html"
    val PAY_PALSTYLE2 get() = EnvironmentConfig.HOST_URL + "h5/pay_palstyle2.html"
    val jybuy get() = EnvironmentConfig.HOST_URL + "h5/jybuy.html"
    val RANK_GUILD get() = EnvironmentConfig.HOST_URL + "h5/rank_guild.html"
    val FLOWER_DRAW get() = EnvironmentConfig.HOST_URL + "h5/flower_draw.html"
    val SIGN_IN get() = EnvironmentConfig.HOST_URL + "h5/sign_in.html"

    fun getLogout() = EnvironmentConfig.HOST_URL + "h5/logout.html"
}
