/*
 * Suspending conversion of a TIMMessage into a GroupMsg, null when none applies.
 */
package com.quararen.im.parser

import com.quararen.im.been.GroupMsg
import com.tencent.imsdk.TIMMessage

interface GroupImParser {

    suspend fun parseTIMElem(msg: TIMMessage): GroupMsg?

}
