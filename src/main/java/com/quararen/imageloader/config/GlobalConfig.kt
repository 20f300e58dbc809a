/*
 * Holds the context set by ImageLoader.init; reading it before that throws.
 */
package com.quararen.imageloader.config

import android.content.Context

object GlobalConfig {
    lateinit var context: Context
}
