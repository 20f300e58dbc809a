package com.kd.module_login.activity

import com.hipi.vm.LifeCircleCallBack
import com.hipi.vm.lazyVm
import com.kd.base.activity.BaseActivity
import com.kd.base.extension.toastCenter
import com.kd.module_login.R
import com.kd.module_login.viewmodel.RegisterVm
import com.quararen.prouter.PRouter
import kotlinx.android.synthetic.main.activity_register.*

/** Registration with phone, SMS code, password and an optional invitation code (/login/register). */
class RegisterActivity : BaseActivity() {
    private val registerVm by lazyVm<RegisterVm>()

    override fun getLayoutId() = R.layout.activity_register

    override fun initViewData() {
        tv_send.setOnClickListener {
            registerVm.sendAuthcode(et_phone.text.toString().trim(), LifeCircleCallBack(lifecycle) { toastCenter(it) })
        }
        tv_register.setOnClickListener {
            registerVm.register(et_password.text.toString(), et_phone.text.toString().trim(), et_code.text.toString().trim(), et_invite.text.toString().trim())
        }
    }

    override fun observeLiveData() {
        registerVm.registerLiveData.observe(this) {
            PRouter.openUrl(this, "/login/CompleteGender")
            finish()
        }
    }
}
