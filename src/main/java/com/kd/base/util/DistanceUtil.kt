package com.kd.base.util

import java.util.Locale

/** A distance in km as shown: metres below 1 km, otherwise km with one decimal. */
object DistanceUtil {
    @JvmStatic
    fun format(distance: String?): String {
        val km = distance?.toDoubleOrNull() ?: 0.0
        return if (km < 1) "${(km * 1000).toInt()}m" else String.format(Locale.US, "%.1fkm", km)
    }
}
