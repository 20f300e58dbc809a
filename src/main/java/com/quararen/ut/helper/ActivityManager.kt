/*
 * Registers as lifecycle callbacks on the Application and records each activity as it is created,
 * in creation order, dropping it when it is destroyed. currentActivity therefore returns the most
 * recently created activity that is still tracked. Entries are weak references, so the list never
 * keeps a destroyed activity in memory. There is one shared instance, reached through get(), and
 * init must be called with the Application before any entries are added.
 */
package com.quararen.ut.helper

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** Keeps the stack of live activities, top last. */
class ActivityManager private constructor() : Application.ActivityLifecycleCallbacks {
    private val activities = ArrayList<WeakReference<Activity>>()

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Null when nothing is tracked or the newest entry's activity has been collected.
     */
    fun currentActivity(): Activity? = activities.lastOrNull()?.get()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(WeakReference(activity))
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Also drops entries whose activity has already been collected.
        activities.removeAll { it.get() == null || it.get() == activity }
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance = ActivityManager()

        @JvmStatic
        fun get() = instance
    }
}
