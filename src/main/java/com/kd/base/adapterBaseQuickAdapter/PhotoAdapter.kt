package com.kd.base.adapterBaseQuickAdapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kd.base.R

/** A grid of photos (urls or uris), each with its cover and delete views clickable. */
class PhotoAdapter(layoutResId: Int = R.layout.item_photo, data: List<String>? = null) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        Glide.with(helper.itemView).load(item).into(helper.getView<ImageView>(R.id.ivCover))
        helper.addOnClickListener(R.id.ivCover, R.id.delete)
    }
}
