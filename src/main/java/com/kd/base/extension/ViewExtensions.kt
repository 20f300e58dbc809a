/*
 * The time of the last accepted tap lives in the closure, so each view that calls this keeps its
 * own.
 */
package com.kd.base.extension

import android.view.View

/** A click listener that ignores a second tap within half a second. */
fun View.doubleCheckClick(action: () -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - last >= 500) {
            last = now
            action()
        }
    }
}
