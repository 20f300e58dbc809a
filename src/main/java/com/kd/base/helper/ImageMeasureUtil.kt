/*
 * Bounds-only decoding reads the image header without allocating a bitmap.
 */
package com.kd.base.helper

import android.graphics.BitmapFactory

object ImageMeasureUtil {
    /** Width and height of the picture at path, without decoding it; 0 when unreadable. */
    fun getImageSize(path: String): IntArray {
        val o = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, o)
        // A failed decode leaves both sizes at -1, so a missing file returns [0, 0].
        return intArrayOf(o.outWidth.coerceAtLeast(0), o.outHeight.coerceAtLeast(0))
    }
}
