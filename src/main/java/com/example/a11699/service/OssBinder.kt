/*
 * Holds an upload result until a callback is attached. deliver runs the result on the current
 * callback, or else stores it as pending; setCallback replays the pending result and clears it.
 * Only the latest pending result is kept, so a later one overwrites an earlier one.
 */
package com.example.a11699.service

import android.os.Binder

/** Hands an upload's result to the callback set by whoever bound OssUploadService. */
class OssBinder : Binder() {
    interface UploadChangeCallback {
        /**
         * Every method has an empty default, so a caller overrides only the ones it needs.
         */
        fun onUploadError(msg: String?) {}

        /** One map per uploaded file: 1 to its URL, 2 to its folder. */
        fun onUploadSuccess(urls: ArrayList<Map<Int, String>>) {}

        /** The uploaded files' URLs. */
        fun onUploadSuccess(urls: List<String>) {}
    }

    private var callback: UploadChangeCallback? = null
    private var pending: ((UploadChangeCallback) -> Unit)? = null

    /** Delivers now, or to the callback once it is set. */
    internal fun deliver(result: (UploadChangeCallback) -> Unit) {
        // let returns Unit, which is never null, so the pending branch runs only when no callback
        // is set.
        callback?.let(result) ?: run { pending = result }
    }

    companion object {
        fun setCallback(binder: OssBinder, callback: UploadChangeCallback) {
            binder.callback = callback
            binder.pending?.invoke(callback)
            binder.pending = null
        }

        /**
         * Both functions would otherwise compile to the same JVM signature, since the extension's
         * receiver becomes its first parameter.
         */
        @JvmName("setOwnCallback")
        fun OssBinder.setCallback(callback: UploadChangeCallback) = setCallback(this, callback)
    }
}
