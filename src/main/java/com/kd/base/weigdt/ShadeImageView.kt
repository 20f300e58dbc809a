/*
 * Custom FrameLayout that inflates a photo image and a shade overlay from view_image_shade into
 * itself. It then loads remote images into the photo with Glide, centre-cropped and rounded. Every
 * constructor stores the context and runs init, so the child references exist before noShade or
 * showContent is called.
 */
package com.kd.base.weigdt

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.kd.base.R
import com.scwang.smartrefresh.layout.util.DensityUtil

class ShadeImageView  : FrameLayout {
    private lateinit var mContext: Context

    private var photoIv: SquareImageView? = null
    private var shadeIv: SquareImageView? = null

    constructor(context: Context) : super(context) {
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        init()
    }

    private fun init() {
        // Because attachToRoot is true, the layout's views are added to this FrameLayout and v is
        // this view itself, so findViewById searches the inflated children.
        val v = LayoutInflater.from(mContext).inflate(R.layout.view_image_shade, this, true)

        photoIv = v.findViewById(R.id.iv_photo)
        shadeIv = v.findViewById(R.id.iv_shade)
    }

    fun noShade() {
        shadeIv!!.visibility = View.GONE
    }

    fun showContent(url: String?) {
        // The crop fills the view first and the corners are rounded afterwards, with a 4dp radius
        // converted to pixels, so the rounding applies to the cropped bitmap.
        val multiTransformation = MultiTransformation(CenterCrop(), RoundedCorners(DensityUtil.dp2px(4f)))

        val iv = photoIv
        if (iv != null) {
            Glide.with(mContext)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(multiTransformation))
                    .into(iv)
        }
    }
}
