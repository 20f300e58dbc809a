/*
 * Binds visitor rows into the shared user row layout and sends both row taps and action taps to
 * one listener, told apart by its last argument. The action label follows heartbeat: 1 shows the
 * hearted label, and anything else shows the heart label.
 */
package com.tortenex.module_chat.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kd.base.model.message.HeartMyModel
import com.tortenex.module_chat.R

/** My visitors; a tap on the row opens the visitor (isRowClick true), a tap on the heart likes them. */
class MyVisitorAdapter : BaseQuickAdapter<HeartMyModel, BaseViewHolder>(R.layout.item_user_row) {
    /**
     * Null until setClickListener is called; taps before that do nothing.
     */
    private var listener: ((View, Int, HeartMyModel, Boolean) -> Unit)? = null

    fun setClickListener(listener: (view: View, position: Int, data: HeartMyModel, isRowClick: Boolean) -> Unit) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: HeartMyModel) {
        helper.setText(R.id.rowName, item.nickname).setText(R.id.rowInfo, "${item.age} ${item.city}")
            .setText(R.id.rowAction, helper.itemView.context.getString(if (item.heartbeat == 1) R.string.message_hearted else R.string.message_heart))
        // The position is read once at bind time and captured by both click listeners.
        val position = helper.adapterPosition
        helper.itemView.setOnClickListener { listener?.invoke(it, position, item, true) }
        helper.getView<View>(R.id.rowAction).setOnClickListener { listener?.invoke(it, position, item, false) }
    }
}
