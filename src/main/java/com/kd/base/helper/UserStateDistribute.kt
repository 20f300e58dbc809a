/*
 * A hook with an empty body; calling onUserInfoChange has no effect.
 */
package com.kd.base.helper

/** Told when the stored user changes; no screen here listens for it. */
object UserStateDistribute {
    fun onUserInfoChange() {}
}
