/*
 * A subclass supplies a layout id and initViewData. Gravity, cancelable and the listener must be
 * set before the view is created. onCreateView inflates against a parent, onViewCreated records
 * the root's width and applies the settings before initViewData, and onStart sizes the window to
 * that width with wrap-content height.
 */
package com.hapi.happy_dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A dialog with its own layout that reports its buttons to one listener. */
abstract class BaseDialogFragment : DialogFragment() {

    open class BaseDialogListener {
        open fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {}

        open fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {}
    }

    var mDefaultListener: BaseDialogListener? = null
    private var gravity = Gravity.CENTER
    private var cancel = true
    private var width = ViewGroup.LayoutParams.WRAP_CONTENT

    abstract fun getViewLayoutId(): Int

    abstract fun initViewData()

    fun applyGravityStyle(gravity: Int) {
        this.gravity = gravity
    }

    fun applyCancelable(cancelable: Boolean) {
        cancel = cancelable
    }

    /**
     * Returns this dialog, so the call can be chained straight into show.
     */
    fun setDefaultListener(listener: BaseDialogListener?) = apply { mDefaultListener = listener }

    /** Inflated under a parent, so that the layout's root width is kept; the window takes it in onStart. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getViewLayoutId(), container ?: FrameLayout(inflater.context), false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The width comes from the layout params built during inflation, for example MATCH_PARENT
        // or a fixed pixel value from the layout's root.
        width = view.layoutParams.width
        isCancelable = cancel
        dialog?.window?.setGravity(gravity)
        initViewData()
    }

    override fun onStart() {
        super.onStart()
        // The window is sized again each time the fragment starts.
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun show(manager: FragmentManager) {
        // The fragment tag is the concrete class's simple name.
        show(manager, javaClass.simpleName)
    }
}
