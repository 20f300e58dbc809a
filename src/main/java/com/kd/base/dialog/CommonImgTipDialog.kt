package com.kd.base.dialog

import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.hapi.happy_dialog.BaseDialogFragment.BaseDialogListener
import com.kd.base.R

/** A tip with a picture, a title, a text and one button that goes to the listener. */
class CommonImgTipDialog : BaseDialogFragment() {
    private var resId = 0
    private var title = ""
    private var content = ""
    private var positiveText: String? = null

    override fun getViewLayoutId() = R.layout.dialog_img_tip

    override fun initViewData() {
        val view = requireView()
        if (resId != 0) view.findViewById<ImageView>(R.id.tip_img).setImageResource(resId)
        view.findViewById<TextView>(R.id.tip_title).text = title
        view.findViewById<TextView>(R.id.tip_content).text = content
        val positive = view.findViewById<TextView>(R.id.tip_positive)
        positiveText?.let { positive.text = it }
        positive.setOnClickListener {
            dismiss()
            mDefaultListener?.onDialogPositiveClick(this, Unit)
        }
    }

    class IMGTipBuild {
        private val dialog = CommonImgTipDialog()

        fun setResId(@DrawableRes resId: Int) = apply { dialog.resId = resId }

        fun setTittle(title: String) = apply { dialog.title = title }

        fun setContent(content: String) = apply { dialog.content = content }

        fun setPositiveText(text: String) = apply { dialog.positiveText = text }

        fun setListener(listener: BaseDialogListener) = apply { dialog.mDefaultListener = listener }

        fun build() = dialog
    }
}
