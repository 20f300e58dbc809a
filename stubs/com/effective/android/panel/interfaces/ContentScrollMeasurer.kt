// Stand-in for PanelSwitchHelper's ContentScrollMeasurer (how far the content view scrolls when a panel opens).
package com.effective.android.panel.interfaces

interface ContentScrollMeasurer {
    fun getScrollDistance(defaultDistance: Int): Int

    fun getScrollViewId(): Int
}
