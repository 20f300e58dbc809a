/*
 * Wires the set-password form to SetPwdVm: one button asks for a code, the other submits password,
 * phone and code.
 */
package com.kd.user.activity

import com.hipi.vm.LifeCircleCallBack
import com.hipi.vm.lazyVm
import com.kd.base.activity.BaseActivity
import com.kd.base.extension.toastCenter
import com.kd.user.R
import com.kd.user.vm.SetPwdVm
import kotlinx.android.synthetic.main.user_activity_set_pwd.*

/**
 * 设置密码: a code sent to the phone, then the new password with that code.
 */
class SetPwdActivity : BaseActivity() {
    private val setPwdVm: SetPwdVm by lazyVm()

    override fun getLayoutId() = R.layout.user_activity_set_pwd
    override fun getToolBarTitle() = getString(R.string.mine_set_pwd)
    override val isToolBarEnable get() = true

    override fun initViewData() {
        tv_send_code.setOnClickListener {
            // The phone is trimmed; whatever string the callback delivers is toasted as it is.
            setPwdVm.sendCode(et_phone.text.toString().trim(), LifeCircleCallBack(lifecycle) {
                toastCenter(this, it)
            })
        }
        tv_confirm.setOnClickListener {
            // The password is sent untrimmed, so leading or trailing spaces are part of it; the
            // outcome arrives only through setPwdLiveData.
            setPwdVm.setPwd(et_pwd.text.toString(), et_phone.text.toString().trim(), et_code.text.toString().trim())
        }
    }

    override fun observeLiveData() {
        setPwdVm.setPwdLiveData.observe(this) { finish() }
    }
}
