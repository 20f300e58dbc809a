/*
 * Hosts the WebFragment declared in its layout, hands it the model that ARouter routed in, and
 * lets it take over the back key and the toolbar title. When there is no model, the fragment is
 * never bound and back simply closes the screen.
 */
package com.quararen.module_webview

import android.os.Bundle
import android.view.KeyEvent

import com.alibaba.android.arouter.launcher.ARouter
import com.kd.base.activity.BaseActivity
import com.kd.base.model.WebTransportModel

class WebActivity : BaseActivity() {
    @JvmField
    var mWebTransportModel: WebTransportModel? = null
    lateinit var webFragment: WebFragment

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun getToolBarTitle(): String {
        // When the model or its title is missing, the title starts empty; the page can replace it
        // later through setWebTitle.
        if (mWebTransportModel != null && mWebTransportModel!!.title != null) {
            return mWebTransportModel!!.title
        }
        return ""
    }

    override val isToolBarEnable: Boolean
        get() = true

    override fun observeLiveData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        setImmersionBar(true, true, true, false)
    }

    override fun initViewData() {
        if (mWebTransportModel != null) {
            // The fragment comes from the layout, so it already exists here; webFragment is only
            // bound when a model was routed in.
            webFragment = supportFragmentManager.findFragmentById(R.id.webFragment) as WebFragment
            webFragment.setWebTransportModel(mWebTransportModel!!)
        }
    }

    /**
     * Public so that callers holding this activity can put a page title on its toolbar.
     */
    fun setWebTitle(title: String) {
        reSetToolbarTitle(title)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only back is handled; every other key returns false without reaching the base handling.
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> keyBack()
            else -> {
                false
            }
        }

    }

    private fun keyBack():Boolean{
        // Without a model no page was set up, so back just closes the screen.
        return if (::webFragment.isInitialized) webFragment.keyBack() else { finish(); true }
    }
}
