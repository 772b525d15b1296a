package com.galmeto.base.utils


object Utility {
    private var lastClick = -1000L
    private var last30Click = -30_000L

    /** The key the spider's host documents are read with. */
    fun getSpiderKey(): String = "YOUR_SPIDER_KEY"

    /** True unless the last accepted tap was under a second ago. */
    fun checkFastDoubleClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClick < 1000) return false
        lastClick = now
        return true
    }

    /** True unless the last accepted tap was under 30 s ago. */
    @JvmStatic
    fun checkFast30Click(): Boolean {
        val now = System.currentTimeMillis()
        if (now - last30Click < 30_000) return false
        last30Click = now
        return true
    }

    /** Lets the next 30-second-guarded tap through. */
    @JvmStatic
    fun resetCheckFast30Click() {
        last30Click = -30_000L
    }

    fun getPhoneBrand(): String = android.os.Build.BRAND

    fun getBuildVersion(): String = android.os.Build.VERSION.RELEASE
}
