/*
 * Picks the app's cache directory once: the external cache when there is one, else the internal
 * cache. initFileConfig must run before cacheDir is read.
 */
package com.quararen.ut.constans

import android.content.Context
import java.io.File

object FileConstants {
    lateinit var cacheDir: File

    fun initFileConfig(context: Context) {
        cacheDir = context.externalCacheDir ?: context.cacheDir
    }
}
