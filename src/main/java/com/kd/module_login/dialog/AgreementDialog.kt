package com.kd.module_login.dialog

import android.widget.TextView
import com.hapi.happy_dialog.BaseDialogFragment
import com.kd.module_login.R

/** Asks the user to agree to the user agreement and the privacy policy. */
class AgreementDialog : BaseDialogFragment() {
    init {
        applyCancelable(false)
    }

    override fun getViewLayoutId() = R.layout.dialog_agreement

    override fun initViewData() {
        requireView().findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this, Unit)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_disagree).setOnClickListener {
            mDefaultListener?.onDialogNegativeClick(this, Unit)
            dismiss()
        }
    }

    class TipBuild {
        private var listener: BaseDialogListener? = null

        fun setListener(listener: BaseDialogListener) = apply { this.listener = listener }

        fun build() = AgreementDialog().setDefaultListener(listener) as AgreementDialog
    }
}
