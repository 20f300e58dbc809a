/*
 * Binds each conversation row to its peer, the summary of its last message and its unread count.
 * The count view is shown only when there are unread messages.
 */
package com.tortenex.module_chat.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kd.base.model.message.ConversationItem
import com.tortenex.module_chat.R

class ConversationAdapter : BaseQuickAdapter<ConversationItem, BaseViewHolder>(R.layout.item_conversation) {
    override fun convert(helper: BaseViewHolder, item: ConversationItem) {
        helper.setText(R.id.conversationPeer, item.peer)
            .setText(R.id.conversationText, item.lastText)
            .setText(R.id.conversationUnread, item.unread.toString())
            .setGone(R.id.conversationUnread, item.unread > 0)
    }
}
