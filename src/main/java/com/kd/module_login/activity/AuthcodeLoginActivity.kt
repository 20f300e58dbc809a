package com.kd.module_login.activity

import com.hipi.vm.LifeCircleCallBack
import com.hipi.vm.lazyVm
import com.kd.base.activity.BaseActivity
import com.kd.base.extension.toastCenter
import com.kd.module_login.R
import com.kd.module_login.viewmodel.AuthcodeLoginVm
import com.kd.module_login.viewmodel.RegisterVm
import com.quararen.prouter.PRouter
import kotlinx.android.synthetic.main.activity_authcode_login.*

/** SMS-code login (/login/authcodeLogin), with links to password login and registration. */
class AuthcodeLoginActivity : BaseActivity() {
    private val loginVm by lazyVm<AuthcodeLoginVm>()
    private val codeVm by lazyVm<RegisterVm>()

    override fun getLayoutId() = R.layout.activity_authcode_login

    override fun initViewData() {
        tv_send.setOnClickListener {
            codeVm.sendAuthcode(et_phone.text.toString().trim(), LifeCircleCallBack(lifecycle) { toastCenter(it) })
        }
        tv_login.setOnClickListener { loginVm.authcodeLogin(et_phone.text.toString().trim(), et_code.text.toString().trim()) }
        tv_pwd_login.setOnClickListener { PRouter.openUrl(this, "/login/login") }
        tv_register.setOnClickListener { PRouter.openUrl(this, "/login/register") }
    }

    override fun observeLiveData() {
        loginVm.loginLiveData.observe(this) {
            PRouter.openUrl(this, if (it.isInitial) "/home/home" else "/login/CompleteGender")
            finish()
        }
    }
}
