/*
 * Each string goes to Glide unchanged, so a local path and a remote URL both load, centre-cropped
 * into ivCover. A layout passed in must contain views with the ids ivCover and delete.
 */
package com.kd.base.adapterBaseQuickAdapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kd.base.R

/** Picked photos by path or URL; the picture (ivCover) and its delete mark go to the item-child click listener. */
class PhotoAdapter(layoutResId: Int = R.layout.item_photo, data: List<String>? = null) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        Glide.with(helper.itemView).load(item).centerCrop().into(helper.getView<ImageView>(R.id.ivCover))
        helper.addOnClickListener(R.id.ivCover, R.id.delete)
    }
}
