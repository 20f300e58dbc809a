/*
 * Message list that, on every finger-down, collapses the keyboard or panel through the bound
 * PanelSwitchHelper unless the helper already reports the reset state. The touch then goes on to
 * normal RecyclerView handling.
 */
package com.tortenex.module_chat.weight

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.effective.android.panel.PanelSwitchHelper

/** The message list; touching it closes the keyboard or the open panel. */
class ChatRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private var helper: PanelSwitchHelper? = null

    /**
     * Passing null unbinds; with no helper bound, touches only scroll.
     */
    fun bindPanelSwitchHelper(helper: PanelSwitchHelper?) {
        this.helper = helper
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN) helper?.let { if (!it.isResetState) it.resetState() }
        return super.onTouchEvent(e)
    }
}
