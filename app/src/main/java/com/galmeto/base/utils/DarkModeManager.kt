package com.galmeto.base.utils

import com.quararen.ut.SpUtil

/** The display mode, kept in SharedPreferences "dark_mode". */
object DarkModeManager {
    const val DARK_MODE = 1

    fun saveDarkMode(mode: Int) {
        SpUtil.get("dark_mode").putInt("mode", mode)
    }
}
