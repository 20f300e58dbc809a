package com.kd.base.weigdt

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

/** Plays an animated picture from the resources. */
class SimpleWebpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    val isRuning: Boolean
        get() = (drawable as? Animatable)?.isRunning == true

    fun loadRes(@DrawableRes res: Int) {
        setImageResource(res)
    }

    fun setAutoPlay(autoPlay: Boolean) {
        if (autoPlay) (drawable as? Animatable)?.start()
    }

    fun stop() {
        (drawable as? Animatable)?.stop()
    }
}
