package com.kd.base.dialog

import android.widget.Button
import android.widget.TextView
import com.hapi.happy_dialog.BaseDialogFragment
import com.kd.base.R

/** A tip with a title and a confirm button that reports to the listener. */
class CommonImgTipDialog : BaseDialogFragment() {
    private var title = ""

    override fun getViewLayoutId() = R.layout.dialog_img_tip

    override fun initViewData() {
        requireView().findViewById<TextView>(R.id.tip_title).text = title
        requireView().findViewById<Button>(R.id.tip_ok).setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this, title)
            dismiss()
        }
    }

    class IMGTipBuild {
        private val dialog = CommonImgTipDialog()

        fun setTittle(title: String) = apply { dialog.title = title }

        fun setListener(listener: BaseDialogListener) = apply { dialog.setDefaultListener(listener) }

        fun build() = dialog
    }
}
