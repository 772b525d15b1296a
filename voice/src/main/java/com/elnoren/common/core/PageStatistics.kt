package com.elnoren.common.core

import android.util.Log

/**
 * Page statistics: logs when a page starts and ends being shown (tag "PageStatistics").
 */
object PageStatistics {
    fun onPageStart(page: String) {
        Log.d("PageStatistics", "start $page")
    }

    fun onPageEnd(page: String) {
        Log.d("PageStatistics", "end $page")
    }
}
