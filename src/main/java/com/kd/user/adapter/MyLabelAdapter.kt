/*
 * Binds each string into label_text of user_item_label; the adapter starts with an empty list
 * until data is set.
 */
package com.kd.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kd.user.R

/** A profile's tags or hobbies as chips. */
class MyLabelAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.user_item_label, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.label_text, item)
    }
}
