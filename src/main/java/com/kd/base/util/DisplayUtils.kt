/*
 * Multiplies by screen density and rounds half up, e.g. 10dp at density 2.75 gives 28; a null
 * context counts as density 1.
 */
package com.kd.base.util

import android.content.Context

object DisplayUtils {
    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int =
        (dp * (context?.resources?.displayMetrics?.density ?: 1f) + 0.5f).toInt()
}
