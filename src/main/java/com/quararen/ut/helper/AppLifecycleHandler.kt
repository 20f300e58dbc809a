/*
 * Counts activities between onActivityStarted and onActivityStopped once init has registered it on
 * the Application. A count above zero means the app is in the foreground. On a switch between
 * activities, the new one starts before the old one stops, so the count stays above zero.
 */
package com.quararen.ut.helper

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Tracks whether the app is in the foreground (some activity started). */
object AppLifecycleHandler : Application.ActivityLifecycleCallbacks {
    /**
     * For the count to match the visible activities, init must run before any activity starts.
     */
    private var started = 0

    val isForeground get() = started > 0

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        started++
    }

    override fun onActivityStopped(activity: Activity) {
        started--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
