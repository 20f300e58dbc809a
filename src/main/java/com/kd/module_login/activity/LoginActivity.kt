package com.kd.module_login.activity

import com.hipi.vm.lazyVm
import com.kd.base.activity.BaseActivity
import com.kd.module_login.R
import com.kd.module_login.viewmodel.LoginVm
import com.quararen.prouter.PRouter
import kotlinx.android.synthetic.main.activity_login.*

/** Password login (/login/login). */
class LoginActivity : BaseActivity() {
    private val loginVm by lazyVm<LoginVm>()

    override fun getLayoutId() = R.layout.activity_login

    override fun initViewData() {
        tv_login.setOnClickListener { loginVm.login(et_phone.text.toString().trim(), et_password.text.toString()) }
    }

    override fun observeLiveData() {
        loginVm.loginLiveData.observe(this) {
            PRouter.openUrl(this, if (it.isInitial) "/home/home" else "/login/CompleteGender")
            finish()
        }
    }
}
