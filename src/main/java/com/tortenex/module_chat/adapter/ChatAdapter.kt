/*
 * Holds the chat's messages in mDataSource, which callers change directly and then notify. Each
 * row's holder comes from ViewHolderFactory by view type and is bound with the adapter's current
 * click listener.
 */
package com.tortenex.module_chat.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.kd.base.helper.im.bean.MessageInfo
import com.tortenex.module_chat.inter.OnItemClickListener
import com.tortenex.module_chat.vh.MessageEmptyHolder
import com.tortenex.module_chat.vh.ViewHolderFactory

/** The chat's messages, oldest first; the row type is the message type. */
class ChatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Exposed as a mutable list so callers such as ChatFragment can add older history at the
     * front. Every change must be followed by a matching notify call.
     */
    val mDataSource: MutableList<MessageInfo> = ArrayList()
    private var listener: OnItemClickListener? = null

    fun setItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun updateNewMessageCome(msg: MessageInfo) {
        mDataSource.add(msg)
        // The new message is the last item, at index size - 1 after the add. For example, the 11th
        // message is inserted at 10.
        notifyItemInserted(mDataSource.size - 1)
    }

    fun updateSelfSendMessageStatus() {
        // Redraws every row, because this method isn't told which message's status changed.
        notifyItemRangeChanged(0, mDataSource.size)
    }

    /**
     * RecyclerView recycles holders only within a view type, so a holder is only rebound to
     * messages of the type it was built for.
     */
    override fun getItemViewType(position: Int) = mDataSource[position].msgType

    override fun getItemCount() = mDataSource.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolderFactory().getInstance(parent, this, viewType)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on every holder from the factory being a MessageEmptyHolder.
        val row = holder as MessageEmptyHolder<MessageInfo>
        // Set on every bind, so a recycled holder always calls the adapter's current listener.
        row.onItemClickListener = listener
        row.layoutViews(mDataSource[position], position)
    }
}
