package com.kd.base.dialog

import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.isVisible
import com.hapi.happy_dialog.BaseDialogFragment
import com.kd.base.R

/** Picks a report reason; the positive click hands the reason's text to the listener. */
class ReportDialog : BaseDialogFragment() {
    private var needCancel = true
    private var positiveText = ""

    override fun getViewLayoutId() = R.layout.dialog_report

    override fun initViewData() {
        val view = requireView()
        val reasons = view.findViewById<RadioGroup>(R.id.report_reasons)
        resources.getStringArray(R.array.report_reason_items).forEachIndexed { i, reason ->
            reasons.addView(RadioButton(context).apply { id = i + 1; text = reason; isChecked = i == 0 })
        }
        view.findViewById<Button>(R.id.report_cancel).apply {
            isVisible = needCancel
            setOnClickListener { dismiss() }
        }
        view.findViewById<Button>(R.id.report_ok).apply {
            if (positiveText.isNotEmpty()) text = positiveText
            setOnClickListener {
                val reason = view.findViewById<RadioButton>(reasons.checkedRadioButtonId).text.toString()
                mDefaultListener?.onDialogPositiveClick(this@ReportDialog, reason)
                dismiss()
            }
        }
    }

    class Build {
        private val dialog = ReportDialog()

        fun isNeedCancelBtn(need: Boolean) = apply { dialog.needCancel = need }

        fun setPositiveText(text: String) = apply { dialog.positiveText = text }

        fun setListener(listener: BaseDialogListener) = apply { dialog.setDefaultListener(listener) }

        fun build() = dialog
    }
}
