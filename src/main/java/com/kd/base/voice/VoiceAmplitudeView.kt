package com.kd.base.voice

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

/** Shows the recording animation. */
class VoiceAmplitudeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    fun loadRes(@DrawableRes res: Int) = setImageResource(res)

    fun setAutoPlay(play: Boolean) {
        (drawable as? AnimationDrawable)?.apply { if (play) start() else stop() }
    }
}
