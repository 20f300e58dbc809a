/*
 * Builds a RecyclerView holder for one message view type. It inflates that type's layout, wraps it
 * in the matching holder class, and gives MessageEmptyHolder subclasses the adapter. The result is
 * also kept in the holder field.
 */
package com.tortenex.module_chat.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.kd.base.helper.im.bean.MessageInfo
import com.tortenex.module_chat.R

class ViewHolderFactory {
    /**
     * Kept on the factory and overwritten by each getInstance call that matches a type.
     */
    lateinit var holder: RecyclerView.ViewHolder
    fun getInstance(parent: ViewGroup, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val v: View
        when (viewType) {
            MessageInfo.MSG_TYPE_TEXT -> {
                // Text, image, audio and card holders all inflate the shared item layout, and each
                // holder supplies its own content layout through getLayout. Only hints inflate a
                // layout of their own.
                v = inflater.inflate(R.layout.message_adapter_item_content, parent, false)
                holder = MessageTextViewHolder(v)
            }
            MessageInfo.MSG_TYPE_IMAGE -> {
                v = inflater.inflate(R.layout.message_adapter_item_content, parent, false)
                holder = MessagePicViewHolder(v)
            }
            MessageInfo.MSG_TYPE_AUDIO -> {
                v = inflater.inflate(R.layout.message_adapter_item_content, parent, false)
                holder = MessageAudioViewHolder(v)
            }
            MessageInfo.MSG_TYPE_HINT -> {
                v = inflater.inflate(R.layout.message_adapter_content_hint, parent, false)
                holder = MessageHintViewHolder(v)
            }
            MessageInfo.MSG_TYPE_CARD -> {
                v = inflater.inflate(R.layout.message_adapter_item_content, parent, false)
                holder = MessageWXCardViewHolder(v)
            }
        }

        // Only holders that extend MessageEmptyHolder get the adapter reference. Others are
        // returned without it.
        if (holder is MessageEmptyHolder<*>) {
            (holder as MessageEmptyHolder<*>).adapter = adapter
        }
        return holder
    }
}
