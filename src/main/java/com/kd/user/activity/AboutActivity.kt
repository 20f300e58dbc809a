package com.kd.user.activity

import com.kd.base.activity.BaseActivity
import com.kd.user.R
import kotlinx.android.synthetic.main.user_activity_about.*

/**
 * 关于我们: the app's name and version.
 */
class AboutActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.user_activity_about
    override fun getToolBarTitle() = getString(R.string.mine_about)
    override val isToolBarEnable get() = true

    override fun initViewData() {
        tv_version.text = getString(R.string.app_name) + " " + packageManager.getPackageInfo(packageName, 0).versionName
    }

    override fun observeLiveData() {
    }
}
