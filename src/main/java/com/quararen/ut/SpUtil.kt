/*
 * Wraps one named SharedPreferences file in typed reads with defaults and a single write method.
 * Instances come only from get(), which opens the file through AppCache's context, so
 * AppCache.setContext must run first.
 */
package com.quararen.ut

import android.content.Context
import android.content.SharedPreferences

/** Named key-value store over SharedPreferences. */
open class SpUtil protected constructor(private val sp: SharedPreferences) {

    /**
     * A stored null also falls back to default.
     */
    fun readString(key: String, default: String = ""): String = sp.getString(key, default) ?: default

    fun readBoolean(key: String, default: Boolean = false): Boolean = sp.getBoolean(key, default)

    fun readLong(key: String, default: Long = 0L): Long = sp.getLong(key, default)

    /**
     * Booleans and Longs keep their type. Any other value, such as an Int, is stored as its
     * toString(), so it must be read back with readString.
     */
    fun saveData(key: String?, value: Any) {
        val editor = sp.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply() commits to memory at once and writes to disk in the background.
        editor.apply()
    }

    fun clear() {
        sp.edit().clear().apply()
    }

    companion object {
        @JvmStatic
        fun get(name: String): SpUtil =
            SpUtil(AppCache.getContext().getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}
