/*
 * Lays out one chat message row for every content type. The constructor finds the shared views and
 * inflates the subclass's getLayout() into the bubble frame, and layoutViews arranges them for
 * each message. Own messages sit at the end side with the right avatar and the own bubble, and
 * show the sending spinner or failed mark by status. Peer messages sit at the start side with the
 * left avatar. Every listener forwards to onItemClickListener, which ChatAdapter sets before each
 * bind, and does nothing while it is null.
 */
package com.tortenex.module_chat.vh;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bumptech.glide.request.RequestOptions;
import com.kd.base.helper.UserInfoManager;
import com.kd.base.helper.im.bean.MessageInfo;
import com.kd.base.model.BasicUserInfo;
import com.kd.base.weigdt.GlideImageView;
import com.tortenex.module_chat.ChatContants;
import com.tortenex.module_chat.R;

/**
 * A message row with the sender's avatar on its side, a bubble frame holding the content layout
 * of getLayout(), and the sending / failed marks of one's own messages.
 */
public abstract class MessageContentHolder<T extends MessageInfo> extends MessageEmptyHolder<T> {
    protected FrameLayout msgContentFrame;
    private final LinearLayout row;
    private final GlideImageView leftIcon;
    private final GlideImageView rightIcon;
    private final View sending;
    private final View failed;

    public MessageContentHolder(View itemView) {
        super(itemView);
        row = itemView.findViewById(R.id.msg_row);
        leftIcon = itemView.findViewById(R.id.left_user_icon_view);
        rightIcon = itemView.findViewById(R.id.right_user_icon_view);
        sending = itemView.findViewById(R.id.message_sending_pb);
        failed = itemView.findViewById(R.id.message_status_iv);
        msgContentFrame = itemView.findViewById(R.id.msg_content_fl);
        // getLayout() is called from the superclass constructor, before a subclass's own fields
        // are set, so it must not depend on them. Passing true for attachToRoot adds the content
        // to msgContentFrame.
        LayoutInflater.from(itemView.getContext()).inflate(getLayout(), msgContentFrame, true);
    }

    public abstract int getLayout();

    public FrameLayout getMsgContentFrame() {
        return msgContentFrame;
    }

    @Override
    public void layoutViews(T messageInfo, int position) {
        boolean self = messageInfo.isSelf();
        // Gravity END pushes the row's children to the far side for own messages.
        row.setGravity(self ? Gravity.END : Gravity.START);
        leftIcon.setVisibility(self ? View.GONE : View.VISIBLE);
        rightIcon.setVisibility(self ? View.VISIBLE : View.GONE);
        loadUserAvatar(self ? rightIcon : leftIcon, messageInfo);
        msgContentFrame.setBackgroundResource(self ? R.drawable.chat_bubble_self : R.drawable.chat_bubble_peer);
        // Both marks stay hidden for peer messages whatever their status. They are set again on
        // every bind because holders are recycled.
        sending.setVisibility(self && messageInfo.getStatus() == MessageInfo.MSG_STATUS_SENDING ? View.VISIBLE : View.GONE);
        failed.setVisibility(self && messageInfo.getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL ? View.VISIBLE : View.GONE);
        // Listeners are replaced on each bind and capture this bind's position and message.
        failed.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.reSendFailMessage(v, position, messageInfo);
        });
        View.OnClickListener icon = v -> {
            if (onItemClickListener != null) onItemClickListener.onUserIconClick(v, position, messageInfo);
        };
        leftIcon.setOnClickListener(icon);
        rightIcon.setOnClickListener(icon);
        msgContentFrame.setOnLongClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onMessageLongClick(v, position, messageInfo);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    /** One's own avatar for one's own messages, else the peer's. */
    public void loadUserAvatar(GlideImageView imageView, MessageInfo messageInfo) {
        BasicUserInfo me = UserInfoManager.INSTANCE.getBasicUserInfo();
        // The own URL comes from UserInfoManager and is null when it holds no user info. Peer
        // messages use ChatContants.peerIconUrl.
        String url = messageInfo.isSelf() ? (me == null ? null : me.getAvatar()) : ChatContants.INSTANCE.getPeerIconUrl();
        // Glide's circleCropTransform crops the avatar to a circle.
        imageView.loadUrl(url, RequestOptions.circleCropTransform());
    }
}
