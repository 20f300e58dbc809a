/*
 * Returns the device model from Build.MODEL, or an empty string when it is null.
 */
package com.quararen.ut

import android.os.Build

object OsInfoUtil {
    @JvmStatic
    fun getPhoneModel(): String = Build.MODEL ?: ""
}
