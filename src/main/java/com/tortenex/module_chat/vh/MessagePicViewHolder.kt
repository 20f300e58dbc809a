/*
 * Binds an image chat message. It clears the content frame's background, sizes the image view to
 * the thumbnail's aspect ratio, sends a tap to WatchHelper.imgWatch with this message as a
 * one-item list, and sends a long press to the item listener. It then loads the thumbnail URL at a
 * computed decode size with rounded corners.
 */
package com.tortenex.module_chat.vh

import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.hapi.mediawatch.WatchHelper
import com.kd.base.helper.im.bean.PicMessageInfo
import com.kd.base.weigdt.GlideImageView
import com.tortenex.module_chat.R

class MessagePicViewHolder(itemView: View) : MessageContentHolder<PicMessageInfo>(itemView) {
    companion object {
        /**
         * Longest side of the view in getImageParams, and the smallest decode width in
         * layoutViews.
         */
        private const val DEFAULT_MAX_SIZE = 440
        private const val DEFAULT_RADIUS = 20
    }

    override fun getLayout(): Int {
        return R.layout.message_adapter_content_image
    }

    override fun layoutViews(messageInfo: PicMessageInfo, position: Int) {
        super.layoutViews(messageInfo, position)
        // Clearing the background leaves only the rounded image visible instead of a bubble.
        getMsgContentFrame()?.background = null
        rootView.findViewById<GlideImageView>(R.id.content_image_iv).layoutParams = getImageParams(rootView.findViewById<GlideImageView>(R.id.content_image_iv).layoutParams, messageInfo)
        rootView.findViewById<GlideImageView>(R.id.content_image_iv).setOnClickListener { WatchHelper.imgWatch(rootView.context, WatchHelper.Source().apply {this.imgs = listOf(messageInfo) }) }
        rootView.findViewById<GlideImageView>(R.id.content_image_iv).setOnLongClickListener { v: View ->
            if (onItemClickListener != null) {
                onItemClickListener!!.onMessageLongClick(v, position, messageInfo)
            }
            // Returning true consumes the long press, so the tap listener does not also fire.
            true
        }
        // A zero thumbnail dimension keeps 440, so the division below never gets zero. Narrow
        // images scale up to width 440 with their ratio kept: 220x330 becomes 440x660.
        var width: Int = DEFAULT_MAX_SIZE
        var height: Int = DEFAULT_MAX_SIZE

        if (messageInfo.thump.imgWidth != 0)
            width = messageInfo.thump.imgWidth
        if (messageInfo.thump.imgHeight != 0)
            height = messageInfo.thump.imgHeight
        if (width < DEFAULT_MAX_SIZE) {
            height = (DEFAULT_MAX_SIZE / width.toFloat() * height).toInt()
            width = DEFAULT_MAX_SIZE
        }
        rootView.findViewById<GlideImageView>(R.id.content_image_iv).loadUrl(messageInfo.thump.picUrl,
                RequestOptions()
                .override(width,
                        height)
                .transform(RoundedCorners(DEFAULT_RADIUS)))
    }

    /**
     * The longer side becomes 440 and the other shrinks by integer division: 880x440 gives
     * 440x220, and 300x600 gives 220x440. If either dimension is zero, the layout params are
     * returned unchanged.
     */
    private fun getImageParams(params: ViewGroup.LayoutParams, msg: PicMessageInfo?): ViewGroup.LayoutParams {
        if (msg?.thump != null && msg.thump.imgWidth != 0 && msg.thump.imgHeight != 0) {
            if (msg.thump.imgWidth > msg.thump.imgHeight) {
                params.width = DEFAULT_MAX_SIZE
                params.height = DEFAULT_MAX_SIZE * msg.thump.imgHeight / msg.thump.imgWidth
            } else {
                params.width = DEFAULT_MAX_SIZE * msg.thump.imgWidth / msg.thump.imgHeight
                params.height = DEFAULT_MAX_SIZE
            }
        }
        return params
    }

    /**
     * layoutViews finds every view through rootView, so it must point at this item view.
     */
    init {
        rootView = itemView
    }
}
