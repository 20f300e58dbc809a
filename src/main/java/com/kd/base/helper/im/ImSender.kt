/*
 * Looks up the peer's C2C conversation through the Tencent IM SDK and sends the prepared message.
 * An error's code and description go to onFail, and success calls onSuc without the sent message.
 */
package com.kd.base.helper.im

import com.quararen.im.ImCallback
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack

object ImSender {
    /** Sends msg to peer's one-to-one conversation. */
    fun sendC2CMessage(peer: String, msg: TIMMessage, callback: ImCallback) {
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer)
            .sendMessage(msg, object : TIMValueCallBack<TIMMessage> {
                override fun onError(code: Int, desc: String?) = callback.onFail(code, desc)

                override fun onSuccess(t: TIMMessage?) = callback.onSuc()
            })
    }
}
