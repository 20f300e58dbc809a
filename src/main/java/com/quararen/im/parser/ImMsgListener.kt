/*
 * Callback invoked with each new message bean; it returns nothing.
 */
package com.quararen.im.parser

import com.quararen.im.been.IMsgBean

interface ImMsgListener {
    fun onNewMsg(msg: IMsgBean)
}
