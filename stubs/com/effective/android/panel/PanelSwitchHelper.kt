// Stand-in for PanelSwitchHelper (com.effective.android.panel).
package com.effective.android.panel

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.effective.android.panel.interfaces.ContentScrollMeasurer
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.view.ContentContainer
import com.effective.android.panel.view.PanelSwitchLayout
import com.effective.android.panel.view.panel.PanelContainer
import com.effective.android.panel.view.panel.PanelView

/** Receiver of addPanelHeightMeasurer { }: the height the panel of a trigger takes. */
class PanelHeightMeasurer {
    internal var height: () -> Int = { 0 }
    internal var triggerId: () -> Int = { View.NO_ID }

    fun getTargetPanelDefaultHeight(f: () -> Int) {
        height = f
    }

    fun getPanelTriggerId(f: () -> Int) {
        triggerId = f
    }
}

/**
 * Below the content of a PanelSwitchLayout it shows the keyboard, one panel, or nothing: a trigger's click opens its
 * panel (a second click goes back to the keyboard), a click on the EditText opens the keyboard.
 */
class PanelSwitchHelper private constructor(private val root: PanelSwitchLayout, private val builder: Builder) {
    private val container = root.find(PanelContainer::class.java)
    private val editText = (root.find(ContentContainer::class.java) ?: root).find(EditText::class.java)
    private var panel: PanelView? = null
    /**
     * This flag records only what this helper asked the input method to do, so the stub misses a
     * keyboard the user closes. PanelSwitchHelper follows the real keyboard through window layout
     * changes.
     */
    private var keyboard = false

    val isResetState: Boolean
        get() = panel == null && !keyboard

    init {
        container?.visibility = View.GONE
        container?.let { c ->
            (0 until c.childCount).map { c.getChildAt(it) }.filterIsInstance<PanelView>().forEach { p ->
                p.visibility = View.GONE
                root.findViewById<View>(p.getBindingTriggerViewId())?.setOnClickListener {
                    if (panel === p) showKeyboard() else showPanel(p)
                }
            }
        }
        editText?.setOnClickListener { if (!keyboard) showKeyboard() }
        editText?.setOnFocusChangeListener { _, hasFocus -> builder.focusListeners.forEach { it(hasFocus) } }
    }

    private fun showPanel(p: PanelView) {
        val c = container ?: return
        setKeyboard(false)
        panel?.visibility = View.GONE
        val oldWidth = c.width
        val oldHeight = if (panel == null) 0 else c.height
        val height = builder.heights.firstOrNull { it.triggerId() == p.getBindingTriggerViewId() }?.height?.invoke() ?: 0
        // In this stub a panel with no height measurer wraps its content. PanelSwitchHelper sizes
        // it to the last keyboard height instead.
        c.layoutParams = c.layoutParams.apply { this.height = if (height > 0) height else ViewGroup.LayoutParams.WRAP_CONTENT }
        c.visibility = View.VISIBLE
        p.visibility = View.VISIBLE
        panel = p
        val portrait = c.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
        builder.panelListeners.forEach {
            it.onPanel(p)
            it.onPanelSizeChange(p, portrait, oldWidth, oldHeight, root.width, height)
        }
        builder.scrollMeasurers.forEach {
            root.findViewById<View>(it.getScrollViewId())?.scrollBy(0, maxOf(0, it.getScrollDistance(height)))
        }
    }

    private fun hidePanel() {
        panel?.visibility = View.GONE
        container?.visibility = View.GONE
        panel = null
    }

    private fun showKeyboard() {
        hidePanel()
        editText?.requestFocus()
        setKeyboard(true)
        builder.panelListeners.forEach { it.onKeyboard() }
    }

    private fun setKeyboard(show: Boolean) {
        val et = editText ?: return
        val imm = et.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (show) imm.showSoftInput(et, 0) else imm.hideSoftInputFromWindow(et.windowToken, 0)
        if (keyboard != show) builder.keyboardListeners.forEach { it(show) }
        keyboard = show
    }

    /** Hides the keyboard and any panel. */
    fun resetState() {
        hidePanel()
        setKeyboard(false)
        builder.panelListeners.forEach { it.onNone() }
    }

    /** Back closes the keyboard or panel first: true when it did. */
    fun hookSystemBackByPanelSwitcher(): Boolean {
        if (isResetState) return false
        resetState()
        return true
    }

    class Builder(private val fragment: Fragment) {
        internal val keyboardListeners = ArrayList<(Boolean) -> Unit>()
        internal val focusListeners = ArrayList<(Boolean) -> Unit>()
        internal val panelListeners = ArrayList<OnPanelChangeListener>()
        internal val heights = ArrayList<PanelHeightMeasurer>()
        internal val scrollMeasurers = ArrayList<ContentScrollMeasurer>()

        fun addKeyboardStateListener(listener: (visible: Boolean) -> Unit) = apply { keyboardListeners.add(listener) }

        fun addEditTextFocusChangeListener(listener: (hasFocus: Boolean) -> Unit) = apply { focusListeners.add(listener) }

        fun addPanelChangeListener(listener: OnPanelChangeListener) = apply { panelListeners.add(listener) }

        fun addPanelHeightMeasurer(measurer: PanelHeightMeasurer.() -> Unit) =
            apply { heights.add(PanelHeightMeasurer().apply(measurer)) }

        fun addContentScrollMeasurer(measurer: ContentScrollMeasurer) = apply { scrollMeasurers.add(measurer) }

        fun build() = PanelSwitchHelper(
            fragment.requireView().find(PanelSwitchLayout::class.java) ?: throw IllegalStateException("no PanelSwitchLayout in the fragment's view"),
            this
        )
    }
}

private fun <T : View> View.find(cls: Class<T>): T? {
    if (cls.isInstance(this)) return cls.cast(this)
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(cls)?.let { return it }
    return null
}
