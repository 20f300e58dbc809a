/*
 * Callbacks that a message row sends: a long press on the bubble, a tap on either avatar, and a
 * tap on the failed mark. Each carries the row position and its message.
 */
package com.tortenex.module_chat.inter

import android.view.View
import com.kd.base.helper.im.bean.MessageInfo

interface OnItemClickListener {
    fun onMessageLongClick(view: View, position: Int, messageInfo: MessageInfo)

    fun onUserIconClick(view: View, position: Int, messageInfo: MessageInfo)

    fun reSendFailMessage(view: View, position: Int, messageInfo: MessageInfo)
}
