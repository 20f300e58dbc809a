package com.kd.base.weigdt

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import com.kd.base.R

/** Shown in place of an empty list. */
class CommonEmptyView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    AppCompatTextView(context!!, attrs) {

    init {
        gravity = Gravity.CENTER
        setText(R.string.empty_tips)
    }

    fun setEmptyTips(@StringRes tips: Int) {
        setText(tips)
    }
}
