package com.kd.base.weigdt

import androidx.recyclerview.widget.DefaultItemAnimator

/** Item animations without the cross-fade on change, so a changed row does not flash. */
class NoSnapItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
