package com.quararen.ut.helper

import android.app.Application

object AppLifecycleHandler {
    /** Nothing in the app asks whether it is in the foreground, so there is nothing to track. */
    fun init(application: Application) {}
}
