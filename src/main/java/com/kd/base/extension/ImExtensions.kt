/*
 * Narrows a dispatched IM bean to MessageInfo with a smart cast; any other bean type is skipped.
 */
package com.kd.base.extension

import com.kd.base.helper.im.bean.MessageInfo
import com.quararen.im.been.IMsgBean

/** Runs block when this bean is one of the app's chat messages. */
fun IMsgBean.checkIsMsgInfo(block: (MessageInfo) -> Unit) {
    if (this is MessageInfo) block(this)
}
