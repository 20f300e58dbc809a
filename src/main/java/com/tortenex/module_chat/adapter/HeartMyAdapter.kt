/*
 * Binds a liker's name, "age city" and an action label into the user row. The action view is
 * registered as a clickable child, so its taps reach HeartMyActivity's item-child listener.
 */
package com.tortenex.module_chat.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kd.base.model.message.HeartMyModel
import com.tortenex.module_chat.R

/** Who liked me; the action child likes them back. */
class HeartMyAdapter : BaseQuickAdapter<HeartMyModel.ListBean, BaseViewHolder>(R.layout.item_user_row) {
    override fun convert(helper: BaseViewHolder, item: HeartMyModel.ListBean) {
        // A heartbeat of 1 picks the hearted label; any other value picks the plain heart label.
        helper.setText(R.id.rowName, item.nickname).setText(R.id.rowInfo, "${item.age} ${item.city}")
            .setText(R.id.rowAction, helper.itemView.context.getString(if (item.heartbeat == 1) R.string.message_hearted else R.string.message_heart))
            .addOnClickListener(R.id.rowAction)
    }
}
