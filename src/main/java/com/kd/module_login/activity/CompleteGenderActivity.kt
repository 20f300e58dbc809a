package com.kd.module_login.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.kd.base.activity.BaseActivity
import com.kd.module_login.R
import com.quararen.prouter.PRouter
import kotlinx.android.synthetic.main.activity_complete_gender.*

/** Gender choice (/login/CompleteGender), then that gender's profile form. */
class CompleteGenderActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_complete_gender

    override fun initViewData() {
        tv_man.setOnClickListener { open(1) }
        tv_woman.setOnClickListener { open(2) }
    }

    private fun open(gender: Int) {
        PRouter.openUrl(this, ARouter.getInstance().build("/login/CompleteInfo").withInt("gender", gender))
        finish()
    }

    override fun observeLiveData() {}
}
