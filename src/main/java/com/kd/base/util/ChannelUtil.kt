/*
 * Reads this app's own manifest meta-data; a missing bundle or a missing key both give the
 * default.
 */
package com.kd.base.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    /** The channel from the manifest's meta-data "CHANNEL", else "official". */
    fun getChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL") ?: "official"
}
