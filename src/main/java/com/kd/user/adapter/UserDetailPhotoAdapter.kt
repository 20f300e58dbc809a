/*
 * Binds each photo on a user's detail page into a shaded image view and passes item clicks to an
 * optional listener. `setUid` should run before binding, because `convert` compares that id with
 * the logged-in user's id.
 */
package com.kd.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kd.base.helper.UserInfoManager
import com.kd.base.model.UserDetailPhotoBean
import com.kd.user.R
import kotlinx.android.synthetic.main.user_item_detail_photo.view.*

class UserDetailPhotoAdapter :
    BaseQuickAdapter<UserDetailPhotoBean, BaseViewHolder>(R.layout.user_item_detail_photo, arrayListOf()) {
    
    interface OnItemClickListener {
        fun onItemClick(item: UserDetailPhotoBean, position: Int)
    }
    
    var onItemClickListener: OnItemClickListener? = null
    private var uid = ""

    fun setUid(uid: String) {
        this.uid = uid
    }
    
    override fun convert(helper: BaseViewHolder, item: UserDetailPhotoBean) {
        helper.itemView.iv_shade_photo.showContent(item.url)
        // For the logged-in user's own photos the shade is lifted on every item. For anyone else,
        // it is lifted only on items whose `isShowShade` is false.
        if (uid == UserInfoManager.getUserId()) {
            helper.itemView.iv_shade_photo.noShade()
        } else if (!item.isShowShade) {
            helper.itemView.iv_shade_photo.noShade()
        }
        // `adapterPosition` is read when the tap happens, not at bind time, so the position
        // reported stays current after items shift.
        helper.itemView.setOnClickListener { onItemClickListener?.onItemClick(item, helper.adapterPosition) }
    }
}
