package com.quararen.cache

object CacheManager {
    /** Nothing in the app reads the cache store back. */
    fun init(store: MMKVUtils) {}
}
