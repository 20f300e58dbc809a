/*
 * Fills rows of a list of title/text attribute entries, starting from an empty list. Each row
 * shows or hides a copy icon by the entry's copyable flag. Tapping the icon hands the text to
 * CopyUtil and shows a centered toast.
 */
package com.kd.base.adapterBaseQuickAdapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kd.base.extension.toastCenter
import com.kd.base.model.user.UserDetailBean
import com.kd.base.util.CopyUtil
import com.kd.user.R
import com.quararen.ut.AppCache

class UserInfoAdapter :
    BaseQuickAdapter<UserDetailBean.AttrsEntity, BaseViewHolder>(R.layout.item_userinfo, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: UserDetailBean.AttrsEntity) {
        helper.setText(R.id.title, item.title)
        helper.setText(R.id.text, item.text)
        // Only a value of exactly 1 passes true; 0 or any other number passes false.
        if (item.copyable == 1) {
            helper.setGone(R.id.copyable, true)
        } else {
            helper.setGone(R.id.copyable, false)
        }

        // The listener is set again on every bind, so a recycled row always copies its current
        // item's text.
        helper.getView<ImageView>(R.id.copyable).setOnClickListener {
            //复制data
            CopyUtil.copy(item.text, mContext)
            AppCache.getContext().toastCenter(mContext.getString(R.string.mine_copy_suc))

        }
    }


}
