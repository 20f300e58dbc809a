/*
 * Binds a name and "age city" into the shared user row layout and hides the action view, since
 * these rows offer no action.
 */
package com.tortenex.module_chat.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kd.base.model.message.MyHeartModel
import com.tortenex.module_chat.R

class MyHeartAdapter : BaseQuickAdapter<MyHeartModel, BaseViewHolder>(R.layout.item_user_row) {
    override fun convert(helper: BaseViewHolder, item: MyHeartModel) {
        helper.setText(R.id.rowName, item.nickname).setText(R.id.rowInfo, "${item.age} ${item.city}")
            .setGone(R.id.rowAction, false)
    }
}
