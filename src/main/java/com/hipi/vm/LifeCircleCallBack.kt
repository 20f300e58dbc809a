/*
 * The lifecycle state is checked at each call, so results that arrive after destruction are
 * dropped. The two-argument constructor leaves errors ignored.
 */
package com.hipi.vm

import androidx.lifecycle.Lifecycle

/** A result callback that is dropped once its screen's lifecycle is destroyed. */
class LifeCircleCallBack<T>(private val lifecycle: Lifecycle, private val success: (T) -> Unit) {
    private var error: (Throwable) -> Unit = {}

    constructor(lifecycle: Lifecycle, success: (T) -> Unit, error: (Throwable) -> Unit) : this(lifecycle, success) {
        this.error = error
    }

    fun onSuccess(value: T) {
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) success(value)
    }

    fun onError(e: Throwable) {
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) error(e)
    }
}
