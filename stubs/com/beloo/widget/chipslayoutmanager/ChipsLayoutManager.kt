// Stand-in for ChipsLayoutManager: its builder sets up Google flexbox's FlexboxLayoutManager to flow chips into rows.
package com.beloo.widget.chipslayoutmanager

import android.content.Context
import android.view.Gravity
import android.view.View
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver
import com.google.android.flexbox.AlignSelf
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

class ChipsLayoutManager private constructor(context: Context) :
    FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP) {
    private var childGravity = Gravity.CENTER_VERTICAL
    private var gravityResolver: IChildGravityResolver? = null
    private var scrollingEnabled = true
    private var maxViewsInRow = Int.MAX_VALUE

    override fun canScrollVertically() = scrollingEnabled && super.canScrollVertically()

    /** Each chip gets its row gravity, and a new row starts after maxViewsInRow chips. */
    override fun getFlexItemAt(index: Int): View? = super.getFlexItemAt(index)?.also {
        val lp = it.layoutParams as? FlexboxLayoutManager.LayoutParams ?: return@also
        val gravity = gravityResolver?.getItemGravity(index) ?: childGravity
        // This stub honours only vertical centering and aligns any other gravity, bottom included,
        // to the row top. ChipsLayoutManager can also place chips at the bottom or stretch them to
        // fill the row.
        lp.alignSelf = if (gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.CENTER_VERTICAL) AlignSelf.CENTER else AlignSelf.FLEX_START
        lp.isWrapBefore = index > 0 && index % maxViewsInRow == 0
    }

    class Builder internal constructor(context: Context) {
        private val manager = ChipsLayoutManager(context)

        fun setChildGravity(gravity: Int) = apply { manager.childGravity = gravity }

        fun setGravityResolver(resolver: IChildGravityResolver) = apply { manager.gravityResolver = resolver }

        fun setScrollingEnabled(enabled: Boolean) = apply { manager.scrollingEnabled = enabled }

        fun setMaxViewsInRow(max: Int) = apply { manager.maxViewsInRow = max }

        fun build() = manager
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)
    }
}
