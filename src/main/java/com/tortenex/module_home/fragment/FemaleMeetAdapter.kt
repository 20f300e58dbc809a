/*
 * Binds each FemaleMeetBean into one home_item_meet_female card inside a BaseQuickAdapter list.
 * For every card, convert fills text, images and badges from the bean, then attaches click
 * listeners. Those listeners capture the bound item, and they are set again on each bind because
 * card views are reused. Talk and heart taps go to the optional onOprateListener, and a tap on the
 * card itself opens the user detail route.
 */
package com.tortenex.module_home.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kd.base.model.FemaleMeetBean
import com.kd.base.util.DistanceUtil
import com.kd.base.weigdt.HeartView
import com.kd.base.weigdt.LableView
import com.kd.base.weigdt.ShadeImageView
import com.tortenex.module_home.FemaleOnOprateListener
import com.tortenex.module_home.R
import com.quararen.prouter.PRouter
import com.scwang.smartrefresh.layout.util.DensityUtil

class FemaleMeetAdapter : BaseQuickAdapter<FemaleMeetBean, BaseViewHolder> {

    /**
     * Stays null until a caller assigns it. Each callback goes through ?. so taps are ignored
     * while it is null.
     */
    var onOprateListener: FemaleOnOprateListener? = null

    /**
     * Starts with an empty list, so cards appear only once data is handed to the adapter.
     */
    constructor() : super(R.layout.home_item_meet_female, ArrayList<FemaleMeetBean>()) {
    }

    @SuppressLint("SetTextI18n", "SuspiciousIndentation")
    override fun convert(helper: BaseViewHolder, item: FemaleMeetBean) {
        var itemView = helper.itemView

        val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        tvName.text = item.nickname

        // The cover is center-cropped first, then its corners are rounded by 10dp converted to
        // pixels, so the rounding applies to the cropped image.
        val multiTransformation = MultiTransformation(CenterCrop(), RoundedCorners(DensityUtil.dp2px(
                10f)))
        val requestOptions = RequestOptions.bitmapTransform(multiTransformation)
        Glide.with(itemView.context!!).load(item.cover)
                .apply(requestOptions).into(itemView.findViewById<ImageView>(R.id.iv_content))


        itemView.findViewById<LableView>(R.id.tv_label).setContent(item.tags)
        itemView.findViewById<TextView>(R.id.tv_city)?.setText("${item.city}${item.area}")
        itemView.findViewById<TextView>(R.id.tv_age)?.setText("${item.age}岁")
        // The sex icon's selected state is true only when gender is the string "1". Any other
        // value, including null, leaves it unselected.
        itemView.findViewById<ImageView>(R.id.iv_sex)?.setSelected(item.gender == "1")

        // A distance of 0 (for example "0") hides the distance view. Any other value, such as
        // "1.5", is shown through DistanceUtil.format with the prefix.
        if (item.distance!!.toDouble() == 0.0) {
            itemView.findViewById<TextView>(R.id.tv_distance)?.setVisibility(View.GONE);
        } else {
            itemView.findViewById<TextView>(R.id.tv_distance)?.setVisibility(View.VISIBLE);
            itemView.findViewById<TextView>(R.id.tv_distance)?.setText("距你" + DistanceUtil.format(item.distance))
        }
        itemView.findViewById<HeartView>(R.id.iv_heart)?.isSelected = item.heartbeat == 1

        itemView.findViewById<ShadeImageView>(R.id.iv_face).showContent(item.avatar)

        // Only unlock == 1 calls noShade, after the avatar has been set. Other values leave the
        // view as showContent left it.
        if (item.unlock == 1){
            itemView.findViewById<ShadeImageView>(R.id.iv_face)?.noShade()
        }

        itemView.findViewById<TextView>(R.id.tv_num)?.setText(item.photos!!.size.toString())
        itemView.findViewById<ImageView>(R.id.iv_talk)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onOprateListener?.onTalk(item)
            }
        })

        // The boolean passed to setGone follows authc == 1; the same pattern is used for isOpen
        // below.
        if (item.authc == 1){
            helper.setGone(R.id.authc, true)
        }else{
            helper.setGone(R.id.authc, false)
        }
        if (item.isOpen){
            helper.setGone(R.id.wechat_open, true)
        }else{
            helper.setGone(R.id.wechat_open, false)
        }
        // Each branch below sets the online_status visibility again, so this call is always
        // overridden.
        helper.setGone(R.id.online_status, true)
        //在线状态(1在线、2:离线)
        if (item.online == 1){
            itemView.findViewById<RelativeLayout>(R.id.online_status)?.setVisibility(View.VISIBLE);
            itemView.findViewById<ImageView>(R.id.online_status_iv)?.setSelected(true);
            itemView.findViewById<TextView>(R.id.online_status_tv)?.setText(R.string.online)
        } else if (item.online == 2){
            itemView.findViewById<RelativeLayout>(R.id.online_status)?.setVisibility(View.VISIBLE);
            itemView.findViewById<ImageView>(R.id.online_status_iv)?.setSelected(false);
            itemView.findViewById<TextView>(R.id.online_status_tv)?.setText(item.latestOnline)
        } else{
            itemView.findViewById<RelativeLayout>(R.id.online_status)?.setVisibility(View.GONE)
        }

        itemView.findViewById<HeartView>(R.id.iv_heart)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The heart's selected state is read at tap time; it comes from heartbeat == 1 at
                // bind. So onHeart fires only for cards that are not already hearted.
                if (!itemView.findViewById<HeartView>(R.id.iv_heart).isSelected) {
                    onOprateListener?.onHeart(item)
                }
            }
        })

        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Carries the bound item's uid to the detail route; PRouter performs the
                // navigation with the card's context.
                val card: Postcard = ARouter.getInstance().build("/user/detail").withString("uid", item.uid)
                PRouter.openUrl(itemView?.context, card)
            }
        })


    }


}
