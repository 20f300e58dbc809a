/*
 * onViewCreated pins the window to the bottom at full width and runs initViewData. It then posts
 * getHeight with the view's height, because the height is only known after the next layout pass
 * and reads 0 before it.
 */
package com.kd.base.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/** A full-width dialog at the bottom of the screen, built from its layout; getHeight gets its height once laid out. */
abstract class BaseBottomDialog : DialogFragment() {
    abstract fun getViewLayoutId(): Int

    abstract fun initViewData()

    open fun getHeight(height: Int) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getViewLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        initViewData()
        view.post { getHeight(view.height) }
    }
}
