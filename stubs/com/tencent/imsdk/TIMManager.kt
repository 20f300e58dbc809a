// Stand-in for the Tencent IM SDK 4.x TIMManager.
package com.tencent.imsdk

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Login and conversations in memory; callbacks come on the main Looper. Test hook: deliver(peer, msg) brings a
 * peer's message to the listeners; loginUser = "" clears the login, as a new process starts.
 */
class TIMManager private constructor() {
    private val stores = HashMap<String, LinkedHashMap<String, TIMConversation>>()
    private val listeners = ArrayList<TIMMessageListener>()
    var loginUser = ""

    /**
     * This body is empty, so login works without it, unlike the SDK, where init must come before
     * login.
     */
    fun init(context: Context, sdkAppId: Int) {}

    fun login(identifier: String, userSig: String, cb: TIMCallBack?) {
        if (identifier.isEmpty() || userSig.isEmpty()) {
            post { cb?.onError(6017, "identifier or userSig is empty") }
            return
        }
        loginUser = identifier
        post { cb?.onSuccess() }
    }

    private fun conversations() = stores.getOrPut(loginUser) { LinkedHashMap() }

    fun getConversation(type: TIMConversationType?, peer: String?): TIMConversation =
        conversations().getOrPut(peer ?: "") { TIMConversation(type ?: TIMConversationType.C2C, peer ?: "") }

    /** Conversations that hold a message, the latest first. */
    fun getConversationList(): List<TIMConversation> =
        conversations().values.filter { it.lastMsg != null }.sortedByDescending { it.lastMsg!!.seq }

    fun addMessageListener(listener: TIMMessageListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    /** Server side: peer sends msg to the logged-in user; it is stored unread and handed to the listeners. */
    fun deliver(peer: String, msg: TIMMessage) {
        msg.isSelf = false
        msg.sender = peer
        msg.accept()
        msg.state = TIMMessageStatus.SendSucc
        getConversation(TIMConversationType.C2C, peer).add(msg)
        post { listeners.toList().forEach { it.onNewMessages(listOf(msg)) } }
    }

    companion object {
        private val instance = TIMManager()
        private val main by lazy { Handler(Looper.getMainLooper()) }
        private var seq = 0L

        @JvmStatic
        fun getInstance() = instance

        internal fun post(r: () -> Unit) {
            main.post { r() }
        }

        internal fun nextSeq() = ++seq
    }
}
