// Stand-in for PanelSwitchHelper's panels IPanelView, PanelView and PanelContainer.
package com.effective.android.panel.view.panel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

interface IPanelView {
    fun getBindingTriggerViewId(): Int
}

/** A panel in the PanelContainer; its android:tag names the id of the view whose click opens it (android:tag="emoji"). */
class PanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IPanelView {
    /**
     * This stub reads the trigger id from android:tag; the library's PanelView reads it from its
     * panel_triggerView attribute.
     */
    override fun getBindingTriggerViewId() =
        (tag as? String)?.let { resources.getIdentifier(it, "id", context.packageName) } ?: View.NO_ID
}

class PanelContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
