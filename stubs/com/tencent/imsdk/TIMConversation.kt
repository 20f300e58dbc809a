// Stand-in for the Tencent IM SDK 4.x TIMConversation: one peer's messages, in memory, oldest first.
package com.tencent.imsdk

class TIMConversation internal constructor(val type: TIMConversationType, val peer: String) {
    private val messages = ArrayList<TIMMessage>()
    private var readSeq = 0L

    /** Messages from the peer not yet marked read. */
    val unreadMessageNum: Long
        get() = messages.count { !it.isSelf && it.seq > readSeq }.toLong()

    val lastMsg: TIMMessage?
        get() = messages.lastOrNull()

    /** Up to count messages older than lastMsg (the newest ones when it is null), newest first; fails when not logged in. */
    fun getMessage(count: Int, lastMsg: TIMMessage?, cb: TIMValueCallBack<List<TIMMessage>>?) {
        val page = messages.filter { lastMsg == null || it.seq < lastMsg.seq }.takeLast(count).reversed()
        TIMManager.post { if (TIMManager.getInstance().loginUser.isEmpty()) cb?.onError(6014, "not logged in") else cb?.onSuccess(page) }
    }

    /** Marks the peer's messages read up to msg, or all of them when msg is null. */
    fun setReadMessage(msg: TIMMessage?, cb: TIMCallBack?) {
        readSeq = maxOf(readSeq, msg?.seq ?: messages.lastOrNull()?.seq ?: 0)
        TIMManager.post { cb?.onSuccess() }
    }

    /** Sends msg to the peer: it is stored as sending and reported sent (failed when not logged in). */
    fun sendMessage(msg: TIMMessage, cb: TIMValueCallBack<TIMMessage>?) {
        val im = TIMManager.getInstance()
        msg.isSelf = true
        msg.sender = im.loginUser
        msg.state = TIMMessageStatus.Sending
        if (msg.conv !== this) add(msg)
        // Once a user is logged in, this always succeeds without reaching any server, whereas the
        // SDK sends over the network and can fail for other reasons too.
        TIMManager.post {
            if (im.loginUser.isEmpty()) {
                msg.state = TIMMessageStatus.SendFail
                cb?.onError(6014, "not logged in")
            } else {
                msg.accept()
                msg.state = TIMMessageStatus.SendSucc
                cb?.onSuccess(msg)
            }
        }
    }

    internal fun add(msg: TIMMessage) {
        msg.conv?.remove(msg)
        msg.conv = this
        msg.seq = TIMManager.nextSeq()
        messages.add(msg)
    }

    internal fun remove(msg: TIMMessage) {
        if (messages.remove(msg)) msg.conv = null
    }
}
