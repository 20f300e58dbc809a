/*
 * Shows an audio message inside the common content bubble: its duration followed by two
 * apostrophes, and a tap on the bubble plays the file at audioPath through PlayEngine.
 */
package com.tortenex.module_chat.vh

import android.view.View
import android.widget.TextView
import com.kd.base.helper.im.bean.AudioMessageInfo
import com.kd.base.voice.PlayEngine
import com.tortenex.module_chat.R

class MessageAudioViewHolder(itemView: View) : MessageContentHolder<AudioMessageInfo>(itemView) {
    override fun getLayout() = R.layout.message_adapter_content_audio

    override fun layoutViews(messageInfo: AudioMessageInfo, position: Int) {
        // super runs first to set the side, avatar, status marks and long press. The tap listener
        // added below is separate from that long press.
        super.layoutViews(messageInfo, position)
        rootView.findViewById<TextView>(R.id.audio_time_tv).text = "${messageInfo.duration}''"
        msgContentFrame.setOnClickListener { PlayEngine.startPlay(messageInfo.audioPath) }
    }
}
