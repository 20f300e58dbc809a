/*
 * Settings screen with a titled toolbar. It shows the formatted cache size, clears the cache, logs
 * out through LoginVm, and routes to the set-password and about pages.
 */
package com.kd.user.activity

import com.hipi.vm.lazyVm
import com.kd.base.activity.BaseActivity
import com.kd.base.extension.toastCenter
import com.kd.base.util.CacheUtils
import com.kd.module_login.viewmodel.LoginVm
import com.kd.user.R
import com.quararen.prouter.PRouter
import kotlinx.android.synthetic.main.user_activity_set.*

/**
 * 设置
 */
class SetActivity : BaseActivity() {
    val loginVm: LoginVm by lazyVm()
    override fun getLayoutId() = R.layout.user_activity_set
    override fun getToolBarTitle()  =  getString(R.string.mine_set)

    override val isToolBarEnable get() = true

    override fun initViewData() {
        setImmersionBar(true, true, false, false)
        tv_cache.text = CacheUtils().getCacheSizeFormat()
        rl_clear_cache.setOnClickListener {
            CacheUtils().clearCache()
            // Not measured again after clearing; the label is set to a fixed zero value.
            tv_cache.text = "0.0M"
            toastCenter(applicationContext, getString(R.string.mine_clear_cache_suc))
        }
        tv_log_out.setOnClickListener {
            // The activity is passed in, so LoginVm can act on this screen.
            loginVm.logout(this)
        }
        tv_set_pwd.setOnClickListener {
            PRouter.openUrl(this, "/user/SetPwd")
        }
        tv_about.setOnClickListener {
            PRouter.openUrl(this, "/user/About")
        }
        tv_unsubscribe.setOnClickListener { }
    }

    override fun observeLiveData() {

    }

}
