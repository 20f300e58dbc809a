package com.example.a11699.service

import android.os.Binder
import android.os.Handler
import android.os.Looper

/** Hands the upload service's results to one callback on the main thread, keeping a result that arrives first. */
class OssBinder : Binder() {
    interface UploadChangeCallback {
        /** Each uploaded file as {1: url, 2: folder}. */
        fun onUploadSuccess(urls: ArrayList<MutableMap<Int, String>>) {}

        fun onUploadSuccess(urls: List<String>) {}

        fun onUploadError(msg: String?) {}
    }

    private var callback: UploadChangeCallback? = null
    private var pending: ((UploadChangeCallback) -> Unit)? = null

    internal fun deliver(result: (UploadChangeCallback) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            val cb = callback
            if (cb == null) pending = result else result(cb)
        }
    }

    companion object {
        fun setCallback(binder: OssBinder, callback: UploadChangeCallback) {
            binder.callback = callback
            binder.pending?.invoke(callback)
            binder.pending = null
        }

        @JvmName("setOwnCallback")
        fun OssBinder.setCallback(callback: UploadChangeCallback) = setCallback(this, callback)
    }
}
