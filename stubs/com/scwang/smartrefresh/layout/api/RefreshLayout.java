// Stand-in for SmartRefreshLayout 1.x RefreshLayout (the layout the listeners get).
package com.scwang.smartrefresh.layout.api;

/**
 * Empty in this stub; the library's RefreshLayout declares the layout's methods.
 */
public interface RefreshLayout {
}
