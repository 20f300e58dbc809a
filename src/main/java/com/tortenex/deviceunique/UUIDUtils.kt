/*
 * Returns an id for this install: a random UUID stored under a fixed key in a private preferences
 * file and read back on later calls. It stays the same until that file is cleared.
 */
package com.tortenex.deviceunique

import android.content.Context
import java.util.UUID

/** A random id made on first use and kept in the app's preferences. */
class UUIDUtils private constructor() {
    fun getUniqueID(context: Context): String {
        val sp = context.getSharedPreferences("device_unique", Context.MODE_PRIVATE)
        // On the first call, the new UUID is returned at once while apply() writes it in the
        // background.
        return sp.getString("uuid", null) ?: UUID.randomUUID().toString().also {
            sp.edit().putString("uuid", it).apply()
        }
    }

    companion object {
        private val instance = UUIDUtils()

        @JvmStatic
        fun getInstance() = instance
    }
}
