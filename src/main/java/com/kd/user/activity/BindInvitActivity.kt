package com.kd.user.activity

import com.hipi.vm.LifeCircleCallBack
import com.hipi.vm.lazyVm
import com.kd.base.activity.BaseActivity
import com.kd.base.extension.toastCenter
import com.kd.user.R
import com.kd.user.vm.InvitationVm
import kotlinx.android.synthetic.main.user_activity_bind_invite.*

/**
 * 绑定邀请人: binds an inviter's code; extras inviteid (the bound inviter, "" when none) and
 * invitecode (one's own code).
 */
class BindInvitActivity : BaseActivity() {
    private val invitationVm: InvitationVm by lazyVm()

    override fun getLayoutId() = R.layout.user_activity_bind_invite
    override fun getToolBarTitle() = getString(R.string.mine_bind_invite)
    override val isToolBarEnable get() = true

    override fun initViewData() {
        tv_my_code.text = intent.getStringExtra("invitecode")
        tv_bind.setOnClickListener {
            invitationVm.bindInvite(et_code.text.toString().trim(), LifeCircleCallBack(lifecycle) {
                toastCenter(this, getString(R.string.mine_bind_suc))
                finish()
            })
        }
    }

    override fun observeLiveData() {
    }
}
