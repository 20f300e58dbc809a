/*
 * Each get wraps the private preferences file named mmkv_ plus the name, so get("user") opens
 * mmkv_user; AppCache must already hold a context.
 */
package com.quararen.cache

import android.content.Context
import com.quararen.ut.AppCache
import com.quararen.ut.SpUtil

/** Key-value store by name; kept in the app's private preferences. */
class MMKVUtils private constructor(name: String) :
    SpUtil(AppCache.getContext().getSharedPreferences("mmkv_$name", Context.MODE_PRIVATE)) {
    companion object {
        @JvmStatic
        fun get(name: String) = MMKVUtils(name)
    }
}
