/*
 * Opens the update dialog in mode 1 when forced and mode 0 when optional. onUpdate runs only on
 * the positive button, and the negative button keeps the listener's empty default.
 */
package com.quararen.lib_update

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.hapi.happy_dialog.BaseDialogFragment

/** Example caller: prompts for a new version, forced or optional. */
fun showUpdatePrompt(activity: FragmentActivity, force: Boolean, content: String, version: String, onUpdate: () -> Unit) {
    UpdateDialogFragment.newInstance(if (force) 1 else 0, content, version)
        .setDefaultListener(object : BaseDialogFragment.BaseDialogListener() {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) = onUpdate()
        }).show(activity.supportFragmentManager)
}
