package com.kd.base.weigdt

import androidx.recyclerview.widget.DefaultItemAnimator

/** Item animator that redraws changed rows in place instead of cross-fading them. */
class NoSnapItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
