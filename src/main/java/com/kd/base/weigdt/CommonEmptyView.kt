package com.kd.base.weigdt

import android.content.Context
import android.view.Gravity
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView

/** What an empty list shows. */
class CommonEmptyView(context: Context?) : AppCompatTextView(context!!) {
    init {
        gravity = Gravity.CENTER
        setPadding(0, 200, 0, 200)
    }

    fun setEmptyTips(@StringRes tips: Int) = setText(tips)
}
