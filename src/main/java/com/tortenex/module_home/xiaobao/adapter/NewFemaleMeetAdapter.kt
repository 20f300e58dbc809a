/*
 * Binds each FemaleMeetBean into one row of home_item_meet_female_new: text fields, cover and
 * avatar images, distance, badges and online state. BaseQuickAdapter calls convert once for each
 * bind, so every view's visibility, selection and click listener is set again each time, and a
 * recycled row never keeps another item's state. Taps on talk and heart go to the optional
 * onOprateListener, and a tap on the row opens the user detail route with the item's uid.
 */
package com.tortenex.module_home.xiaobao.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kd.base.model.FemaleMeetBean
import com.kd.base.util.DistanceUtil
import com.kd.base.weigdt.HeartView
import com.kd.base.weigdt.LableView
import com.tortenex.module_home.FemaleOnOprateListener
import com.tortenex.module_home.R
import com.tortenex.module_home.widget.BlurTransformation
import com.quararen.prouter.PRouter
import com.scwang.smartrefresh.layout.util.DensityUtil

class NewFemaleMeetAdapter : BaseQuickAdapter<FemaleMeetBean, BaseViewHolder>(R.layout.home_item_meet_female_new, ArrayList()) {

    /**
     * Nullable, so a talk or heart tap made before it is set does nothing.
     */
    var onOprateListener: FemaleOnOprateListener? = null

    override fun convert(helper: BaseViewHolder, item: FemaleMeetBean) {
        val itemView = helper.itemView
        itemView.findViewById<TextView>(R.id.tv_name).text = item.nickname
        // The cover is center-cropped first and then rounded, so the 10dp corners fall on the
        // cropped frame and not on the source image's own edges.
        val transformation = MultiTransformation<Bitmap>(CenterCrop(), RoundedCorners(DensityUtil.dp2px(10f)))
        Glide.with(itemView.context)
                .load(item.cover)
                .apply(RequestOptions.bitmapTransform(transformation))
                .into(itemView.findViewById(R.id.iv_content))

        itemView.findViewById<LableView>(R.id.tv_label).setContent(item.tags)
        itemView.findViewById<TextView>(R.id.tv_city).text = "${item.city}${item.area}"
        itemView.findViewById<TextView>(R.id.tv_age).text = "${item.age}岁"
        // Only the exact string "1" selects the icon, and any other value, including null, leaves
        // it unselected.
        itemView.findViewById<ImageView>(R.id.iv_sex).isSelected = item.gender == "1"
        // A distance of exactly zero hides the label, and every other value shows it again, so a
        // recycled row never keeps a stale visibility.
        if (item.distance.toDouble() == 0.0) {
            itemView.findViewById<TextView>(R.id.tv_distance).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv_distance).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_distance).text = "距你${DistanceUtil.format(item.distance)}"
        }
        itemView.findViewById<HeartView>(R.id.iv_heart).isSelected = item.heartbeat == 1
        // Unlocked items always get a sharp avatar with 35dp rounded corners.
        if (item.unlock == 1) {
            val transformation = MultiTransformation<Bitmap>(
                    CenterCrop(),
                    RoundedCorners(DensityUtil.dp2px(35f))
            )
            Glide.with(itemView.context)
                    .asBitmap()
                    .load(item.avatar)
                    .apply(RequestOptions.bitmapTransform(transformation))
                    .into(itemView.findViewById(R.id.iv_face))
        } else {
            // For a locked item the avatar is blurred and circle-cropped only when there are two
            // or more photos. For example, 3 photos give a blurred avatar, while 1 photo or 0
            // photos fall to the sharp branch below.
            if (item.photos.size != 1 && item.photos.size >= 1) {
                val transformation = MultiTransformation<Bitmap>(
                        BlurTransformation(itemView.context, 10),
                        CircleCrop()
                )
                Glide.with(itemView.context)
                        .asBitmap()
                        .load(item.avatar)
                        .apply(RequestOptions.bitmapTransform(transformation))
                        .into(itemView.findViewById(R.id.iv_face))
            } else {
                val transformation = MultiTransformation<Bitmap>(
                        CenterCrop(),
                        RoundedCorners(DensityUtil.dp2px(35f))
                )
                Glide.with(itemView.context)
                        .asBitmap()
                        .load(item.avatar)
                        .apply(RequestOptions.bitmapTransform(transformation))
                        .into(itemView.findViewById(R.id.iv_face))
            }
        }
        itemView.findViewById<TextView>(R.id.tv_num).text = "相册${item.photos.size}"
        // The listener is reassigned on every bind, so the lambda always captures this row's
        // current item.
        itemView.findViewById<ImageView>(R.id.iv_talk).setOnClickListener {
            onOprateListener?.onTalk(item)
        }
        if (item.authc == 1) {
            helper.setGone(R.id.authc, true)
        } else {
            helper.setGone(R.id.authc, false)
        }
        if (item.isOpen) {
            helper.setGone(R.id.wechat_open, true)
        } else {
            helper.setGone(R.id.wechat_open, false)
        }
        // Each branch below sets online_status visibility itself, so whatever this call does is
        // always overridden.
        helper.setGone(R.id.online_status, true)
        // online == 1 shows the selected icon with the online string, online == 2 shows the
        // unselected icon with latestOnline text, and any other value hides the whole block.
        if (item.online == 1) {
            itemView.findViewById<RelativeLayout>(R.id.online_status).setVisibility(View.VISIBLE)
            itemView.findViewById<ImageView>(R.id.online_status_iv).setSelected(true)
            itemView.findViewById<TextView>(R.id.online_status_tv).setText(R.string.online)
        } else {
            if (item.online == 2) {
                itemView.findViewById<RelativeLayout>(R.id.online_status).setVisibility(View.VISIBLE)
                itemView.findViewById<ImageView>(R.id.online_status_iv).setSelected(false)
                itemView.findViewById<TextView>(R.id.online_status_tv).setText(item.latestOnline)
            } else {
                itemView.findViewById<RelativeLayout>(R.id.online_status).setVisibility(View.GONE)
            }
        }
        itemView.findViewById<HeartView>(R.id.iv_heart).setOnClickListener {
            // The selected state comes from heartbeat == 1 at bind time, so tapping an
            // already-hearted item never calls onHeart again.
            if (!itemView.findViewById<HeartView>(R.id.iv_heart).isSelected) {
                onOprateListener?.onHeart(item)
            }
        }
        // The route and uid extra are built fresh on each tap and handed to PRouter together with
        // the row's context.
        itemView.setOnClickListener {
            val postcard = ARouter.getInstance()
                    .build("/user/detail")
                    .withString("uid", item.uid)
            PRouter.openUrl(itemView.context, postcard)
        }

    }
}
