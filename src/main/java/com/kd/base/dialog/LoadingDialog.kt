package com.kd.base.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/** The one loading indicator shown over a screen. */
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
        dialog?.dismiss()
        dialog = null
    }
}
