/*
 * Implementations keep the TIMMessage they were built from, so handlers can reach the raw message.
 */
package com.quararen.im.been

import com.tencent.imsdk.TIMMessage

/**
 * A parsed IM message: its action code and the SDK message it came from.
 */
interface IMsgBean {
    fun getAction(): String

    fun getTimMsg(): TIMMessage
}
