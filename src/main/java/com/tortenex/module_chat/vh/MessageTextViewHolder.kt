/*
 * Binds a text message: the content holder's shared binding runs first, then the body text is set
 * and a long press reports the view, position and message to the listener.
 */
package com.tortenex.module_chat.vh

import android.view.View
import android.widget.TextView
import com.kd.base.helper.im.bean.TextMessageInfo
import com.tortenex.module_chat.R

class MessageTextViewHolder(itemView: View) : MessageContentHolder<TextMessageInfo>(itemView) {
    override fun getLayout() = R.layout.message_adapter_content_text

    override fun layoutViews(messageInfo: TextMessageInfo, position: Int) {
        super.layoutViews(messageInfo, position)
        val body = rootView.findViewById<TextView>(R.id.msg_body_tv)
        body.text = messageInfo.text
        // Returning true consumes the long press, so no click follows; it is consumed even when no
        // listener is set.
        body.setOnLongClickListener {
            onItemClickListener?.onMessageLongClick(body, position, messageInfo)
            true
        }
    }
}
