package com.kd.base.weigdt

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/** An image view that loads its picture by path or URL. */
class GlideImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    fun loadCircleUrl(url: String?) {
        Glide.with(this).load(url).circleCrop().into(this)
    }
}
