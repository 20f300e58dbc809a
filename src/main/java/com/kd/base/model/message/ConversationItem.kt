package com.kd.base.model.message

/** One chat of the messages tab: the peer, its last message and how many of the peer's are unread. */
class ConversationItem(val peer: String, val lastText: String, val unread: Long)
