package com.kd.base.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object CopyUtil {
    fun copy(text: String?, context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}
