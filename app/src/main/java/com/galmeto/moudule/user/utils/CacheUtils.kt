/*
 * Sums the file sizes under the internal cache and, when present, the external cache. Clearing
 * deletes their contents but keeps both directories.
 */
package com.galmeto.moudule.user.utils

import com.quararen.ut.AppCache
import java.io.File
import java.util.Locale

/** The app's cache folders: their size and clearing them. */
class CacheUtils {
    private fun cacheDirs(): List<File> = listOfNotNull(AppCache.getContext().cacheDir, AppCache.getContext().externalCacheDir)

    fun getCacheSize(): String {
        val size = cacheDirs().sumOf { folderSize(it) }
        return when {
            // Below 1 MiB, integer division gives whole kilobytes, so 500000 bytes shows "488KB".
            // Larger sizes use two decimals, so 1572864 bytes shows "1.50MB".
            size < 1024 * 1024 -> "${size / 1024}KB"
            else -> String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0)
        }
    }

    fun clearCache() {
        cacheDirs().forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun folderSize(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { folderSize(it) } ?: 0 else file.length()
}
