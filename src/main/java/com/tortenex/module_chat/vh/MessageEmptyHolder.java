/*
 * Base row holder for chat message lists: it keeps the inflated item view as rootView, plus an
 * adapter and click listener that the owner assigns after construction. Subclasses bind one
 * message type by overriding layoutViews, which does nothing here.
 */
package com.tortenex.module_chat.vh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kd.base.helper.im.bean.MessageInfo;
import com.tortenex.module_chat.inter.OnItemClickListener;

/** A chat row: the adapter it belongs to, the row's listener and its binding. */
public abstract class MessageEmptyHolder<T extends MessageInfo> extends RecyclerView.ViewHolder {
    public View rootView;
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    public OnItemClickListener onItemClickListener;

    public MessageEmptyHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    public void layoutViews(T messageInfo, int position) {
    }
}
