/*
 * Size and clearing both walk the same two folders, skipping the external one when it is null.
 */
package com.kd.base.util

import com.quararen.ut.AppCache
import java.io.File
import java.util.Locale

/** The app's cache folders (internal and external): their size and clearing them. */
class CacheUtils {
    private val dirs: List<File> get() = listOfNotNull(AppCache.getContext().cacheDir, AppCache.getContext().externalCacheDir)

    /**
     * Sums every file under both folders and shows megabytes with one decimal, e.g. 1572864 bytes
     * gives "1.5M".
     */
    fun getCacheSizeFormat(): String =
        String.format(Locale.US, "%.1fM", dirs.sumOf { it.walkBottomUp().filter { f -> f.isFile }.sumOf { f -> f.length() } } / 1024.0 / 1024.0)

    fun clearCache() {
        // Deletes each folder's contents but keeps the folders themselves.
        dirs.forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }
}
