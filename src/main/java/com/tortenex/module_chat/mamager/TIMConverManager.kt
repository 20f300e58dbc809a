/*
 * Builds conversation pages from the IM SDK's conversation list. getConversation keeps only
 * one-to-one conversations, skips nextSeq of them and takes up to count. Each becomes a
 * ConversationItem with its peer, a one-line summary of the last message and the unread count. The
 * summary comes from the first C2C parser in ImMsgDispatcher that accepts the message: text shows
 * its text, the picture, audio and card types show fixed bracketed labels, and anything else shows
 * an empty string.
 */
package com.tortenex.module_chat.mamager

import com.kd.base.helper.im.bean.AudioMessageInfo
import com.kd.base.helper.im.bean.PicMessageInfo
import com.kd.base.helper.im.bean.TextMessageInfo
import com.kd.base.helper.im.bean.WXCardMessageInfo
import com.kd.base.model.message.ConversationItem
import com.quararen.im.ImMsgDispatcher
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage

/** A page of conversations and the sequence the next page starts at. */
class ConversationPage(val next: Long, val list: List<ConversationItem>)

class TIMConverManager {

    /** The one-to-one conversations from position nextSeq on, latest first, count at a time. */
    fun getConversation(nextSeq: Long): ConversationPage {
        // The full list is fetched on every call, so each page follows the order at that moment.
        val all = TIMManager.getInstance().getConversationList().filter { it.type == TIMConversationType.C2C }
        // Example: with 45 one-to-one conversations, nextSeq 40 skips 40 and takes 5, so next is
        // 45. A further call returns an empty page, and next stays 45.
        val page = all.drop(nextSeq.toInt()).take(count).map {
            val last = it.lastMsg!!
            ConversationItem(it.peer, describe(last), it.unreadMessageNum)
        }
        return ConversationPage(nextSeq + page.size, page)
    }

    /**
     * firstNotNullOfOrNull stops at the first parser that returns non-null, and gives null when
     * none does, which falls to the empty string.
     */
    private fun describe(msg: TIMMessage): String =
        when (val info = ImMsgDispatcher.c2cMsgParsers.firstNotNullOfOrNull { it.parse(msg) }) {
            is TextMessageInfo -> info.text
            is PicMessageInfo -> "[图片]"
            is AudioMessageInfo -> "[语音]"
            is WXCardMessageInfo -> "[微信名片]"
            else -> ""
        }

    companion object {
        /**
         * The largest number of conversations in one page.
         */
        const val count = 20
    }
}
