/*
 * Handles a new message bean and returns a Boolean whose meaning the caller defines.
 */
package com.quararen.im.parser

import com.quararen.im.been.IMsgBean

interface ImMsgInterceptor {
    fun onNewMsg(msg: IMsgBean): Boolean
}
