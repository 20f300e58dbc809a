/*
 * Binds each LabelModel's key as the label's text and shows isSelect as the view's selected state,
 * which state-list drawables read. Rebinding after isSelect changes updates the mark.
 */
package com.kd.base.adapterBaseQuickAdapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kd.base.R
import com.kd.base.model.mine.LabelModel

/** Label chips; a tap on one goes to the item-child click listener, selected ones are marked. */
class LabelAdapter : BaseQuickAdapter<LabelModel, BaseViewHolder>(R.layout.item_label) {
    override fun convert(helper: BaseViewHolder, item: LabelModel) {
        helper.setText(R.id.label, item.key).addOnClickListener(R.id.label)
        helper.getView<android.view.View>(R.id.label).isSelected = item.isSelect
    }
}
