/*
 * Holds the app-wide store; init must run before store is read.
 */
package com.quararen.cache

object CacheManager {
    lateinit var store: MMKVUtils

    fun init(store: MMKVUtils) {
        this.store = store
    }
}
