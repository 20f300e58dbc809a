/*
 * Build configures a single ReportDialog in place: whether the cancel button shows, the positive
 * label and the listener. build() returns that instance. initViewData applies these settings once
 * the view exists. Each button dismisses first and then calls the listener: cancel with Unit,
 * positive with the current text of the input.
 */
package com.kd.base.dialog

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hapi.happy_dialog.BaseDialogFragment.BaseDialogListener
import com.kd.base.R

/** Asks for the report text; the positive button hands it to the listener as `any`. */
class ReportDialog : BaseDialogFragment() {
    private var needCancel = true
    private var positiveText: String? = null

    override fun getViewLayoutId() = R.layout.dialog_report

    override fun initViewData() {
        val view = requireView()
        val cancel = view.findViewById<View>(R.id.report_cancel)
        cancel.visibility = if (needCancel) View.VISIBLE else View.GONE
        cancel.setOnClickListener {
            dismiss()
            mDefaultListener?.onDialogNegativeClick(this, Unit)
        }
        val positive = view.findViewById<TextView>(R.id.report_positive)
        // Without a set label, the layout's own text stays.
        positiveText?.let { positive.text = it }
        positive.setOnClickListener {
            dismiss()
            mDefaultListener?.onDialogPositiveClick(this, view.findViewById<EditText>(R.id.report_text).text.toString())
        }
    }

    class Build {
        /**
         * One dialog per Build, so calling build() again returns the same instance.
         */
        private val dialog = ReportDialog()

        fun isNeedCancelBtn(need: Boolean) = apply { dialog.needCancel = need }

        fun setPositiveText(text: String) = apply { dialog.positiveText = text }

        fun setListener(listener: BaseDialogListener) = apply { dialog.mDefaultListener = listener }

        fun build() = dialog
    }
}
