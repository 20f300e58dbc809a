/*
 * RecyclerView that calls the listener from setOpenVipListenter when the user starts a drag while
 * the list can no longer scroll forward either vertically or horizontally, that is, at its end.
 */
package com.tortenex.module_home.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** The women list; dragging on past its last card asks for the VIP offer (setOpenVipListenter). */
class FemaleRecycleview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private var openVipListener: (() -> Unit)? = null

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Checked only when a drag starts, not on every scroll frame, so each new drag at
                // the end calls once; with no listener set nothing happens.
                if (newState == SCROLL_STATE_DRAGGING && !canScrollVertically(1) && !canScrollHorizontally(1)) {
                    openVipListener?.invoke()
                }
            }
        })
    }

    fun setOpenVipListenter(listener: () -> Unit) {
        openVipListener = listener
    }
}
