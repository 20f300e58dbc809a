/*
 * Holds the peer's avatar as global mutable state. MessageContentHolder reads it for every peer
 * message, so it must be set before the chat's rows are bound.
 */
package com.tortenex.module_chat

object ChatContants {
    /** Avatar of the peer of the open chat. */
    var peerIconUrl = ""
}
