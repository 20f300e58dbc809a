// Stand-in for the Tencent IM SDK 4.x message elements: TIMElem, TIMTextElem, TIMImageElem, TIMImage, TIMSoundElem, TIMCustomElem.
package com.tencent.imsdk

import android.graphics.BitmapFactory

abstract class TIMElem(val type: TIMElemType)

class TIMTextElem : TIMElem(TIMElemType.Text) {
    var text: String = ""
}

class TIMImage(val type: TIMImageType, val width: Long, val height: Long, val url: String)

class TIMImageElem : TIMElem(TIMElemType.Image) {
    var path: String = ""
    val imageList = ArrayList<TIMImage>()

    /** What the server does with a local picture: the original and its thumbnail, both served from path. */
    internal fun upload() {
        if (imageList.isNotEmpty() || path.isEmpty()) return
        val o = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, o)
        val w = o.outWidth.coerceAtLeast(0).toLong()
        val h = o.outHeight.coerceAtLeast(0).toLong()
        // Only Original and Thumb are made, both the full file at path, whereas the SDK also gives
        // a Large image, with each image at its own URL.
        imageList.add(TIMImage(TIMImageType.Original, w, h, path))
        imageList.add(TIMImage(TIMImageType.Thumb, w, h, path))
    }
}

class TIMSoundElem : TIMElem(TIMElemType.Sound) {
    private var seconds = 0L
    var path: String = ""
    val duration: Long
        get() = seconds

    fun setDuration(duration: Long) {
        seconds = duration
    }
}

class TIMCustomElem : TIMElem(TIMElemType.Custom) {
    var data: ByteArray = ByteArray(0)
}
