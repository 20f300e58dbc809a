/*
 * Shows a bottom sheet with three choices. Album and camera both dismiss the sheet and then pass
 * true or false to the callback set by addListener. Cancel only dismisses. Without a callback, a
 * choice just closes the sheet.
 */
package com.kd.base.dialog

import android.view.Gravity
import android.view.View
import com.hapi.happy_dialog.BaseDialogFragment
import com.kd.base.R

/** Asks where an avatar comes from: the album (true) or the camera (false). */
class UploadHeadDoalogFragment : BaseDialogFragment() {
    /**
     * Only one callback is kept; a later addListener replaces it.
     */
    private var callback: ((Boolean) -> Unit)? = null

    init {
        applyGravityStyle(Gravity.BOTTOM)
    }

    fun addListener(callback: (Boolean) -> Unit) {
        this.callback = callback
    }

    override fun getViewLayoutId() = R.layout.dialog_upload_head

    override fun initViewData() {
        requireView().findViewById<View>(R.id.tv_album).setOnClickListener { dismiss(); callback?.invoke(true) }
        requireView().findViewById<View>(R.id.tv_camera).setOnClickListener { dismiss(); callback?.invoke(false) }
        requireView().findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    companion object {
        fun newInstance() = UploadHeadDoalogFragment()
    }
}
