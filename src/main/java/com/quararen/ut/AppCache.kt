/*
 * Holds the application context for code that has none. setContext must run before getContext, or
 * reading the lateinit field throws.
 */
package com.quararen.ut

import android.content.Context

object AppCache {
    private lateinit var context: Context

    @JvmStatic
    fun setContext(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun getContext(): Context = context
}
