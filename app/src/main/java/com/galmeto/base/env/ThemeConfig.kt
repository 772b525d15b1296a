package com.galmeto.base.env

import com.galmeto.base.R

/** The app's theme icons. */
class ThemeConfig {
    fun getSearchIcon(): Int = R.drawable.icon_search
}
