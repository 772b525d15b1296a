package com.galmeto.base.utils

import com.quararen.ut.SpUtil

/** The display mode, kept in SharedPreferences "dark_mode". */
object DarkModeManager {
    const val DARK_MODE = 1

    val isDarkMode: Boolean
        get() = SpUtil.get("dark_mode").getInt("mode", 0) == DARK_MODE

    fun saveDarkMode(mode: Int) {
        SpUtil.get("dark_mode").putInt("mode", mode)
    }
}
