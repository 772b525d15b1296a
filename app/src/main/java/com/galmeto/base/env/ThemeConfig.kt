package com.galmeto.base.env

import com.galmeto.base.R

/** The app's theme icons: the search button, the bottom bar's live tab (and its refresh state) and me tab. */
class ThemeConfig {
    val liveIcon: Int = R.drawable.icon_home
    val liveRefreshIcon: Int = R.drawable.botmenu_btn_refresh_s
    val meIconUnselect: Int = R.drawable.icon_me_s

    fun getSearchIcon(): Int = R.drawable.icon_search

    companion object {
        /** The bottom bar's tabs show the theme's icons. */
        val isTabTheme = true
    }
}
