package com.hapi.mediawatch

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Shows a picture of a list in the system's image viewer. */
object WatchHelper {
    class Source {
        var imgs: List<Any> = emptyList()
        var position = 0
    }

    fun imgWatch(context: Context, source: Source) {
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(source.imgs[source.position].toString()), "image/*")
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
