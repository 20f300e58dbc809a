package com.quararen.lib_update

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.kd.base.cons.SPConstant
import com.hapi.happy_dialog.BaseDialogFragment
import com.quararen.cache.MMKVUtils

/** Example caller: prompts for a new version; an optional prompt once closed is not shown again for that version. */
fun showUpdatePrompt(activity: FragmentActivity, force: Boolean, content: String, version: String, onUpdate: () -> Unit) {
    if (!force && MMKVUtils.get(SPConstant.Config.spName).readString(version).isNotEmpty()) return
    UpdateDialogFragment.newInstance(if (force) 1 else 0, content, version)
        .setDefaultListener(object : BaseDialogFragment.BaseDialogListener() {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) = onUpdate()
        }).show(activity.supportFragmentManager)
}
