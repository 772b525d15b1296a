/*
 * Reads and writes strings in the voice_prefs SharedPreferences through one lazily made instance;
 * the file is fetched through AppContext on each call, so AppContext must be set first.
 */
package com.elnoren.common.util

import android.content.Context
import com.elnoren.common.core.AppContext

/**
 * The voice version's own settings file.
 */
class PrefUtils private constructor() {
    companion object {
        val instance: PrefUtils by lazy { PrefUtils() }
    }

    private val preferences
        get() = AppContext.get().getSharedPreferences("voice_prefs", Context.MODE_PRIVATE)

    fun put(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun getString(key: String): String? = preferences.getString(key, null)

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }
}
