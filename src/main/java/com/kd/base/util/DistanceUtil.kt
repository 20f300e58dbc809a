/*
 * Null or non-numeric input gives an empty string. For example, "0.5" gives "500m" and "12.34"
 * gives "12.3km".
 */
package com.kd.base.util

import java.util.Locale

object DistanceUtil {
    /** A distance in kilometres as shown: metres below 1 km ("850m"), else kilometres with one decimal ("3.2km"). */
    @JvmStatic
    fun format(distance: String?): String {
        val km = distance?.toDoubleOrNull() ?: return ""
        return if (km < 1) "${(km * 1000).toInt()}m" else String.format(Locale.US, "%.1fkm", km)
    }
}
