package com.kd.module_login.activity

import com.hipi.vm.LifeCircleCallBack
import com.hipi.vm.lazyVm
import com.kd.base.activity.BaseActivity
import com.kd.base.extension.toastCenter
import com.kd.module_login.R
import com.kd.module_login.viewmodel.BindingVm
import com.quararen.prouter.PRouter
import com.tortenex.lib_share.MobManager
import kotlinx.android.synthetic.main.activity_binding.*

/** Binds a phone number to the WeChat account of the extra unionid (/login/binding). */
class BindingActivity : BaseActivity() {
    private val bindingVm by lazyVm<BindingVm>()

    override fun getLayoutId() = R.layout.activity_binding

    override fun initViewData() {
        tv_send.setOnClickListener {
            bindingVm.sendAuthcode(et_phone.text.toString().trim(), LifeCircleCallBack(lifecycle) { toastCenter(it) })
        }
        tv_bind.setOnClickListener {
            bindingVm.binding(et_phone.text.toString().trim(), MobManager.PLATFORM, intent.getStringExtra("unionid").orEmpty(), et_code.text.toString().trim())
        }
    }

    override fun observeLiveData() {
        bindingVm.bindingLiveData.observe(this) {
            PRouter.openUrl(this, if (it.isInitial) "/home/home" else "/login/CompleteGender")
            finish()
        }
    }
}
