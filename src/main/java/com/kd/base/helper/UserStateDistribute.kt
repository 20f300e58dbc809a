package com.kd.base.helper

/** Tells the registered listeners that the stored user changed. */
object UserStateDistribute {
    val listeners = ArrayList<() -> Unit>()

    fun onUserInfoChange() {
        listeners.toList().forEach { it() }
    }
}
