package com.hapi.mediawatch

import android.content.Context
import android.content.Intent

/** Opens the full-screen picture viewer. */
object WatchHelper {
    class Source {
        var imgs: List<Any> = emptyList()
        var position = 0
    }

    fun imgWatch(context: Context, source: Source) {
        context.startActivity(Intent(context, WatchActivity::class.java)
            .putStringArrayListExtra(WatchActivity.IMGS, ArrayList(source.imgs.map { it.toString() }))
            .putExtra(WatchActivity.POSITION, source.position)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
