/*
 * Sends an ACTION_VIEW intent for a market URI; startActivity throws ActivityNotFoundException
 * when nothing can handle it.
 */
package com.quararen.module_webview

import android.content.Context
import android.content.Intent
import android.net.Uri

object Util {
    /** Opens Alipay's page in the app market. */
    fun toInstallAliPay(context: Context) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.eg.android.AlipayGphone")))
    }
}
