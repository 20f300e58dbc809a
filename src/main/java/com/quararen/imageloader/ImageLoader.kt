/*
 * Wraps Glide. with picks a RequestManager bound to the context or fragment, and Request collects
 * a url and options before into starts the load.
 */
package com.quararen.imageloader

import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestOptions
import com.quararen.imageloader.config.GlobalConfig

/** Loads pictures into image views through Glide. */
object ImageLoader {
    fun init(context: Context) {
        // The application context is stored so that GlobalConfig does not hold on to an activity.
        GlobalConfig.context = context.applicationContext
    }

    fun with(context: Context) = Request(Glide.with(context))

    fun with(fragment: Fragment) = Request(Glide.with(fragment))

    class Request(private val manager: RequestManager) {
        private var url: String? = null
        private var options = RequestOptions()

        fun url(url: String?) = apply { this.url = url }

        // RequestOptions.transform returns the options to use, so the result is stored back for
        // into.
        fun transform(transformation: BitmapTransformation) =
            apply { options = options.transform(transformation) }

        fun into(view: ImageView) {
            manager.load(url).apply(options).into(view)
        }
    }
}
