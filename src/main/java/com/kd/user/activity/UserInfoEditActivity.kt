/*
 * Loads the profile through UserInfoEditVm and copies it into the form. On save it rebuilds a
 * CompleteInfoLabelModel from the fields and sends it back, closing the screen only after the save
 * succeeds.
 */
package com.kd.user.activity

import com.hipi.vm.LifeCircleCallBack
import com.hipi.vm.lazyVm
import com.kd.base.activity.BaseActivity
import com.kd.base.extension.toastCenter
import com.kd.base.model.mine.CompleteInfoLabelModel
import com.kd.user.R
import com.kd.user.vm.UserInfoEditVm
import kotlinx.android.synthetic.main.user_activity_info_edit.*

/**
 * 编辑资料: the backend's profile fills the form; save sends it back.
 */
class UserInfoEditActivity : BaseActivity() {
    private val userInfoEditVm: UserInfoEditVm by lazyVm()
    // Not editable here: it is copied from the loaded profile and sent back unchanged, and stays
    // false if save is tapped before loading ends.
    private var isOpen = false

    override fun getLayoutId() = R.layout.user_activity_info_edit
    override fun getToolBarTitle() = getString(R.string.mine_edit_info)
    override val isToolBarEnable get() = true

    override fun initViewData() {
        userInfoEditVm.getUserInfo(LifeCircleCallBack(lifecycle) {
            et_nickname.setText(it.nickname)
            et_intro.setText(it.intro)
            et_wx.setText(it.wxNumber)
            // Lists are shown comma-joined, so ["a","b"] becomes "a,b"; the save step sends that
            // text back as one string, not as a list.
            et_hobbys.setText(it.hobbys.joinToString(","))
            et_tags.setText(it.myTags.joinToString(","))
            isOpen = it.isOpen
        })
        tv_save.setOnClickListener {
            val model = CompleteInfoLabelModel()
            model.nickname = et_nickname.text.toString()
            // The intro that was loaded from intro is saved under info.
            model.info = et_intro.text.toString()
            model.wxNumber = et_wx.text.toString()
            model.hobbys = et_hobbys.text.toString()
            model.myTags = et_tags.text.toString()
            model.isOpen = isOpen
            userInfoEditVm.setUserInfo(model, LifeCircleCallBack(lifecycle) {
                toastCenter(this, getString(R.string.mine_save_suc))
                finish()
            })
        }
    }

    override fun observeLiveData() {
    }
}
