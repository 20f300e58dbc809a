/*
 * Binds a card message. It picks the send or receive card background from isSelf, loads the
 * sender's avatar into headImage, and shows the message text in wxNum.
 */
package com.tortenex.module_chat.vh

import android.view.View
import android.widget.TextView

import com.kd.base.helper.im.bean.WXCardMessageInfo
import com.kd.base.weigdt.GlideImageView
import com.tortenex.module_chat.R

class MessageWXCardViewHolder(itemView: View) : MessageContentHolder<WXCardMessageInfo>(itemView) {

    override fun getLayout(): Int {
        return R.layout.message_adapter_content_wxcard
    }

    override fun layoutViews(messageInfo: WXCardMessageInfo, position: Int) {
        super.layoutViews(messageInfo, position)

        if (messageInfo.isSelf) {
            msgContentFrame?.setBackgroundResource(R.drawable.card_bg_send)
        } else {
            msgContentFrame?.setBackgroundResource(R.drawable.card_bg_receive)
        }

        // The avatar lookup is left to the shared loadUserAvatar in MessageContentHolder.
        loadUserAvatar(rootView.findViewById<GlideImageView>(R.id.headImage), messageInfo)
        rootView.findViewById<TextView>(R.id.wxNum).text = messageInfo.text
    }
}
