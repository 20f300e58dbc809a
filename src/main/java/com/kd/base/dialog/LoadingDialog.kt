/*
 * Keeps at most one spinner: showing a new one first dismisses and forgets the old one. Cancelling
 * only dismisses a dialog that is still showing, so a second cancel does nothing.
 */
package com.kd.base.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/** One modal spinner at a time, over the activity that asked for it. */
object LoadingDialog {
    private var dialog: Dialog? = null

    fun showLoadingDialog(activity: Activity) {
        cancelLoadingDialog()
        dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
            show()
        }
    }

    fun cancelLoadingDialog() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
