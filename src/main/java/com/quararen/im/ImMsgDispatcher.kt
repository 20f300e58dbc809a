/*
 * After init registers it with TIMManager, each batch of new messages is filtered down to C2C
 * conversations and offered to every parser in turn.
 */
package com.quararen.im

import com.quararen.im.parser.C2cMsgParser
import com.quararen.im.parser.ImMsgListener
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener

/**
 * Turns the SDK's new one-to-one messages into beans through the registered parsers and hands
 * each bean to the C2C listeners.
 */
object ImMsgDispatcher : TIMMessageListener {
    val c2cMsgParsers = ArrayList<C2cMsgParser>()
    private val c2cListeners = ArrayList<ImMsgListener>()

    fun init() {
        TIMManager.getInstance().addMessageListener(this)
    }

    fun addC2CParser(parser: C2cMsgParser) {
        // Only one parser per class is kept; a second instance of the same class is ignored.
        if (c2cMsgParsers.none { it.javaClass == parser.javaClass }) c2cMsgParsers.add(parser)
    }

    fun addC2CListener(listener: ImMsgListener) {
        if (listener !in c2cListeners) c2cListeners.add(listener)
    }

    fun removeC2CListener(listener: ImMsgListener) {
        c2cListeners.remove(listener)
    }

    override fun onNewMessages(msgs: List<TIMMessage>) {
        for (msg in msgs) {
            if (msg.conversation.type != TIMConversationType.C2C) continue
            for (parser in c2cMsgParsers) {
                // Every parser that returns a bean dispatches it, so one message can reach the
                // listeners several times.
                val bean = parser.parse(msg) ?: continue
                // Listeners are iterated over a copy, so a listener may remove itself during the
                // callback.
                c2cListeners.toList().forEach { it.onNewMsg(bean) }
            }
        }
    }
}
