/*
 * Shows one picture, title, text and button taken from an IMGTipBuild. build() creates the dialog,
 * hands it the builder object itself and sets its listener. initViewData then copies the builder's
 * fields into the layout. The button passes an empty string as data to the positive callback and
 * then dismisses.
 */
package com.kd.base.dialog

import android.widget.ImageView
import android.widget.TextView
import com.hapi.happy_dialog.BaseDialogFragment
import com.kd.base.R

/** A tip with a picture, a title, a text and one button, which tells the listener and closes the tip. */
class CommonImgTipDialog : BaseDialogFragment() {
    /**
     * A dialog created without build() keeps these defaults: empty texts and resource id 0.
     */
    private var build = IMGTipBuild()

    override fun getViewLayoutId() = R.layout.dialog_img_tip

    override fun initViewData() {
        val root = requireView()
        root.findViewById<ImageView>(R.id.iv_tip).setImageResource(build.resId)
        root.findViewById<TextView>(R.id.tv_tip_title).text = build.title
        root.findViewById<TextView>(R.id.tv_tip_content).text = build.content
        root.findViewById<TextView>(R.id.tv_tip_positive).apply {
            text = build.positiveText
            setOnClickListener {
                mDefaultListener?.onDialogPositiveClick(this@CommonImgTipDialog, "")
                dismiss()
            }
        }
    }

    class IMGTipBuild {
        internal var resId = 0
        internal var title = ""
        internal var content = ""
        internal var positiveText = ""
        private var listener: BaseDialogListener? = null

        fun setResId(resId: Int) = apply { this.resId = resId }
        fun setTittle(title: String) = apply { this.title = title }
        fun setContent(content: String) = apply { this.content = content }
        fun setPositiveText(text: String) = apply { positiveText = text }
        fun setListener(listener: BaseDialogListener) = apply { this.listener = listener }

        fun build() = CommonImgTipDialog().also {
            // The builder is shared, not copied, so setters called before the view is set up still
            // take effect.
            it.build = this
            it.setDefaultListener(listener)
        }
    }
}
