/*
 * Pairs each store name (spName) with the keys kept under it; a key means something only within
 * its own group's store. Config has a name but no keys.
 */
package com.kd.base.cons

object SPConstant {
    object User {
        const val spName = "user"
        const val KEY_USER_INFO = "user_info"
        const val KEY_USER_AGREEMENT = "user_agreement"
    }

    object App {
        const val spName = "app"
        const val KEY_FIREST_OPEN = "first_open"
    }

    object Config {
        const val spName = "config"
    }

    object Message {
        const val spName = "message"
        const val LASTID = "last_id"
    }
}
