/*
 * Binds each ManMeetBean into one row of home_item_meet_man_new, filling in name, location, age,
 * annual income, VIP level, gender icon and a circle-cropped avatar. The listener is a required
 * constructor argument and is always non-null, so heart and send-message taps reach it directly,
 * and a tap on the row opens the user detail route with the item's uid.
 */
package com.tortenex.module_home.xiaobao.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kd.base.model.ManMeetBean
import com.kd.base.weigdt.HeartView
import com.tortenex.module_home.ManOnOprateListener
import com.tortenex.module_home.R
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter

class NewManMeetChildAdapter(var onOprateListener: ManOnOprateListener) : BaseQuickAdapter<ManMeetBean, BaseViewHolder>(R.layout.home_item_meet_man_new, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: ManMeetBean) {
        val itemView = helper.itemView
        itemView.findViewById<TextView>(R.id.tv_name).text = item.nickname
        itemView.findViewById<TextView>(R.id.tv_city).text = item.city + item.area
        itemView.findViewById<TextView>(R.id.tv_info).text = "${item.age}岁"
        itemView.findViewById<TextView>(R.id.tv_annualIncome).text = "年收入：" + item.annualIncome
        itemView.findViewById<HeartView>(R.id.heart_view).isSelected = item.heartbeat == 1
        // vip is parsed as an integer and used as the drawable level, so for example "2" selects
        // level 2 of the icon's drawable. A non-numeric string makes Integer.parseInt throw
        // NumberFormatException during binding.
        itemView.findViewById<ImageView>(R.id.iv_vip).setImageLevel(Integer.parseInt(item.vip))
        // TextUtils.equals accepts null, so a missing gender falls to the girl icon and does not
        // throw.
        if (TextUtils.equals(item.gender, "1")) {
            itemView.findViewById<ImageView>(R.id.iv_gender).setBackgroundResource(R.drawable.gender_boy)
        } else {
            itemView.findViewById<ImageView>(R.id.iv_gender).setBackgroundResource(R.drawable.gender_girl)
        }
        // Unlike the heart in the female adapter, this calls onHeart on every tap, whatever the
        // current selected state.
        itemView.findViewById<HeartView>(R.id.heart_view).setOnClickListener { onOprateListener.onHeart(item) }
        itemView.findViewById<TextView>(R.id.tv_send_msg).setOnClickListener {
            // Only the imUser field is passed here, not the whole item.
            onOprateListener.onTalk(item.imUser) }
        ImageLoader.with(itemView.context)
                .url(item.avatar)
                .transform(CircleCrop())
                .into(itemView.findViewById(R.id.iv_face))
        itemView.setOnClickListener {
            val postcard = ARouter.getInstance()
                    .build("/user/detail")
                    .withString("uid", item.uid)
            PRouter.openUrl(itemView.context, postcard)
        }
    }
}
