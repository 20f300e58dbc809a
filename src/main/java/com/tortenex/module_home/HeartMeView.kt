/*
 * Fills the layout with one circle-cropped avatar per URL, replacing what it showed before.
 */
package com.tortenex.module_home

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.quararen.imageloader.ImageLoader

/** The avatars of the users who sent the current user a heart. */
class HeartMeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun setContent(list: List<String>) {
        // Clears the previous avatars so repeated calls don't append; an empty list leaves the
        // layout empty.
        removeAllViews()
        // 28dp in pixels: at density 3.0 each avatar is 84 by 84.
        val size = (28 * resources.displayMetrics.density).toInt()
        for (avatar in list) {
            val image = ImageView(context)
            addView(image, LayoutParams(size, size))
            ImageLoader.with(context).url(avatar).transform(CircleCrop()).into(image)
        }
    }
}
