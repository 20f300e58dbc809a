/*
 * On each show call, builds a dark horizontal row of white TextViews, one per item, in a focusable
 * PopupWindow anchored below the given view. The listener drives the flow: showPopupList can veto
 * the popup, onPopupListClick reports the tapped index, and disMiss runs whenever the window
 * closes, including after a tap.
 */
package com.tortenex.module_chat.action

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/** A row of text items shown above a view; a tap on one reports its index. */
class PopupList(private val context: Context?) {
    interface PopupListListener {
        fun showPopupList(adapterView: View, contextView: View, contextPosition: Int): Boolean

        fun onPopupListClick(contextView: View, contextPosition: Int, position: Int)

        fun disMiss()
    }

    fun show(anchor: View, items: MutableList<String>, listener: PopupListListener) {
        // Nothing is shown without a context.
        val ctx = context ?: return
        // The anchor is passed as both views, and this class always passes 0 as the context
        // position.
        if (!listener.showPopupList(anchor, anchor, 0)) return
        val row = LinearLayout(ctx)
        row.setBackgroundColor(Color.DKGRAY)
        // The last argument makes the window focusable, so the Back key dismisses it.
        val window = PopupWindow(row, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        items.forEachIndexed { i, name ->
            row.addView(TextView(ctx).apply {
                text = name
                setTextColor(Color.WHITE)
                setPadding(30, 20, 30, 20)
                setOnClickListener {
                    // i is the item's index in items. The click is reported before dismiss(), so
                    // disMiss always follows onPopupListClick.
                    listener.onPopupListClick(anchor, 0, i)
                    window.dismiss()
                }
            })
        }
        window.setOnDismissListener { listener.disMiss() }
        window.showAsDropDown(anchor, 0, 0, Gravity.CENTER_HORIZONTAL)
    }
}
