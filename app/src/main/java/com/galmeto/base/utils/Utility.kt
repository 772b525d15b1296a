package com.galmeto.base.utils

import android.os.SystemClock

object Utility {
    private var lastFast30Click = 0L

    /** The key the spider's host documents are read with. */
    fun getSpiderKey(): String = "YOUR_SPIDER_KEY"

    /** False while the last passed call is under 30 seconds old. */
    fun checkFast30Click(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastFast30Click != 0L && now - lastFast30Click < 30_000) return false
        lastFast30Click = now
        return true
    }

    fun resetCheckFast30Click() {
        lastFast30Click = 0L
    }
}
