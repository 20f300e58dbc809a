package com.hapi.mediawatch

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.kd.base.helper.im.bean.PicMessageInfo

/** Shows pictures full size, starting at source.position. */
object WatchHelper {
    class Source {
        var imgs: List<Any> = emptyList()
        var position = 0
    }

    fun imgWatch(context: Context, source: Source) {
        val url = when (val item = source.imgs.getOrNull(source.position)) {
            is PicMessageInfo -> (item.origin ?: item.thump)?.picUrl
            else -> item?.toString()
        } ?: return
        val uri = if (url.contains("://")) Uri.parse(url) else Uri.parse("file://$url")
        context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
