package com.galmeto.base.utils

object Utility {
    /** The key the spider's host documents are read with. */
    fun getSpiderKey(): String = "YOUR_SPIDER_KEY"

    fun getPhoneBrand(): String = android.os.Build.BRAND

    fun getBuildVersion(): String = android.os.Build.VERSION.RELEASE
}
