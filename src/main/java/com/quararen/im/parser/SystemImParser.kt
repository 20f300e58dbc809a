/*
 * Maps a TIMMessage to an IMsgBean, returning null when no bean results.
 */
package com.quararen.im.parser

import com.quararen.im.been.IMsgBean
import com.tencent.imsdk.TIMMessage

interface SystemImParser {

    fun parse(msg: TIMMessage): IMsgBean?
}
