/*
 * Handles taps on the list inside the bottom sheet. Only position 0 does anything: it opens a
 * report dialog with a cancel button, and confirming it sends the dialog's result as text, along
 * with the viewed user's uid, to the activity's UserVm.tipoff. The reply callback is tied to the
 * activity lifecycle.
 */
package com.kd.user.activity

import android.view.View
import androidx.fragment.app.DialogFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hapi.happy_dialog.BaseDialogFragment
import com.hipi.vm.LifeCircleCallBack
import com.kd.base.dialog.CommonBottomDialogFragment
import com.kd.base.dialog.ReportDialog

class ReportItemClickListener(
    private val activity: UserDetailActivity,
    private val dialog: CommonBottomDialogFragment,
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
        when (position) {
            0 -> {
                ReportDialog.Build()
                    .isNeedCancelBtn(true)
                    .setPositiveText("确定")
                    .setListener(object : BaseDialogFragment.BaseDialogListener() {
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            super.onDialogPositiveClick(dialog, any)
                            activity.userVm.tipoff(activity.uid,
                                any.toString(),
                                LifeCircleCallBack(activity.lifecycle, ReportDoneHandler))
                        }
                    }).build()
                    .show(activity.supportFragmentManager)
                // The sheet closes right after the report dialog is shown. The report dialog is
                // its own fragment, so it stays open.
                dialog.dismiss()
            }
        }
    }

}
