package com.quararen.ut.constans

import android.content.Context

object FileConstants {
    /** Nothing in the app reads a configured folder. */
    fun initFileConfig(context: Context) {}
}
