/*
 * Binds a hint message by writing its msg into the row's hint_tv; the row takes no listener.
 */
package com.tortenex.module_chat.vh

import android.view.View
import android.widget.TextView
import com.kd.base.helper.im.bean.HintMessageInfo
import com.tortenex.module_chat.R

class MessageHintViewHolder(itemView: View) : MessageEmptyHolder<HintMessageInfo>(itemView) {
    override fun layoutViews(messageInfo: HintMessageInfo, position: Int) {
        rootView.findViewById<TextView>(R.id.hint_tv).text = messageInfo.msg
    }
}
