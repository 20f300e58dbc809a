// Stand-in for the Tencent IM SDK 4.x TIMMessage (kept in memory by TIMConversation).
package com.tencent.imsdk

class TIMMessage {
    private val elements = ArrayList<TIMElem>()
    internal var state = TIMMessageStatus.Sending
    private var time = System.currentTimeMillis() / 1000
    internal var seq = 0L
    internal var conv: TIMConversation? = null

    var isSelf = true
        internal set
    var sender: String = TIMManager.getInstance().loginUser
        internal set
    var customInt = 0

    /** The conversation the message was sent or received in. */
    val conversation: TIMConversation
        get() = conv ?: throw IllegalStateException("message is in no conversation")

    val elementCount: Int
        get() = elements.size

    fun addElement(elem: TIMElem) {
        elements.add(elem)
    }

    fun getElement(i: Int): TIMElem = elements[i]

    /** Seconds since the epoch. */
    fun timestamp() = time

    fun status() = state

    fun remove() {
        conv?.remove(this)
    }

    /** What the server does with a message it takes: it stamps the time and stores the pictures. */
    internal fun accept() {
        time = System.currentTimeMillis() / 1000
        elements.forEach { (it as? TIMImageElem)?.upload() }
    }
}
