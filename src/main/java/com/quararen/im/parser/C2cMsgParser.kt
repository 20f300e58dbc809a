/*
 * Turns a TIMMessage into an IMsgBean, or null when none results.
 */
package com.quararen.im.parser

import com.quararen.im.been.IMsgBean
import com.tencent.imsdk.TIMMessage

interface C2cMsgParser {

    fun parse(msg: TIMMessage): IMsgBean?

}
