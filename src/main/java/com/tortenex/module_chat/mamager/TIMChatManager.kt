/*
 * Loads a page of chat messages from the Tencent IM SDK as a suspend call. Each raw message
 * becomes a MessageInfo through the shared C2C parsers, and the conversation is marked read.
 * Results collect in one list held by the instance, which every call fills and returns.
 */
package com.tortenex.module_chat.mamager

import android.util.Log
import com.kd.base.helper.im.bean.MessageInfo
import com.quararen.im.ImMsgDispatcher
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class TIMChatManager {

    /**
     * Never cleared here, so a second load returns the earlier messages plus the new page.
     */
    var messageList = ArrayList<MessageInfo>()

    /**
     * Turns the SDK callback into a coroutine. Success resumes with the list, and failure throws
     * an IllegalStateException built from the error code and description.
     */
    suspend fun loadChatMessages(
        type: TIMConversationType?, conversationId: String?, lastMsg: TIMMessage?
    ): List<MessageInfo> = suspendCoroutine {
        val conversation = TIMManager.getInstance().getConversation(type, conversationId)
         conversation.getMessage(count, lastMsg, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onSuccess(list: List<TIMMessage>?) {
                if (list != null)
                    // The page is walked in the reverse of the order the SDK delivers it.
                    for (timMessage in list.reversed()) {
                        // Every parser is tried, so one message that two parsers turn into
                        // MessageInfo is added twice.
                        for (parser in ImMsgDispatcher.c2cMsgParsers) {
                            val iMsgBean = parser.parse(timMessage)
                            if (iMsgBean != null && iMsgBean is MessageInfo) {
                                messageList.add(iMsgBean)
                            }
                        }
                    }
                // Marking read runs on its own callback and does not hold back the resume below.
                // Its outcome is only logged.
                if (conversation.unreadMessageNum > 0) {
                    conversation.setReadMessage(null, object : TIMCallBack {
                        override fun onSuccess() {
                            Log.d("hhq", "设置该会话所有消息为已读成功")
                        }

                        override fun onError(code: Int, msg: String?) {
                            Log.d("hhq", "设置该会话所有消息为已读失败")
                        }

                    })
                }
                it.resume(messageList)
            }

            override fun onError(code: Int, desc: String?) {
                it.resumeWithException(IllegalStateException("$code $desc"))
            }
        })
    }


    companion object {
        const val count = 10//每次加载多少条
        const val msgTimeWithInterval = 300L//多久显示时间
    }
}
