/*
 * Runs the app's launch screen: it gates start-up on a stored user-agreement flag, asks for
 * storage and location permissions, and shows login buttons. Login results reach it through three
 * LiveData streams on SplashVm, each of which routes to the binding, gender-completion or home
 * page. initViewData must run before any tap, because it sets the checkbox state that onClick
 * reads and registers every click listener. The agreement checkbox's selected state serves as the
 * in-memory copy of the stored flag, and each login button checks it.
 */
package com.kd.lan

import android.Manifest
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment

import com.alibaba.android.arouter.launcher.ARouter
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.hapi.happy_dialog.BaseDialogFragment
import com.kd.base.activity.BaseActivity
import com.kd.base.config.WebUrlConfig
import com.kd.base.cons.SPConstant
import com.kd.base.helper.UserInfoManager
import com.kd.base.model.WebTransportModel
import com.kd.base.util.NotificationsUtils
import com.kd.module_login.dialog.AgreementDialog
import com.tortenex.lib_share.MobManager
import com.quararen.cache.MMKVUtils
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.prouter.PRouter
import com.quararen.ut.SpUtil

class SplashActivity : BaseActivity(),View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }
    /**
     * Created lazily on first access and scoped to this activity, so observers and click handlers
     * share one SplashVm instance.
     */
    val splashVm by viewModels<SplashVm>()
    override fun observeLiveData() {
        // Every auto-login result leaves the splash. A false isInitial routes to gender completion
        // and a true one routes home, and finish runs in both cases.
        splashVm.autoLoginLiveData.observe(this){
            if (!it.isInitial) {
                PRouter.openUrl(this, "/login/CompleteGender")
            } else {
                PRouter.openUrl(this, "/home/home")
            }
            finish()
        }
        // The phone button is always revealed, but the WeChat button is shown only when
        // isWeixinAvilible reports true. Otherwise it is hidden with GONE, so it takes no layout
        // space.
        splashVm.jumpLoginLiveData.observe(this){
            findViewById<LinearLayout>(R.id.btPhone).visibility = View.VISIBLE
            if (splashVm.isWeixinAvilible(this)) findViewById<LinearLayout>(R.id.btWechat).visibility =
                View.VISIBLE else findViewById<LinearLayout>(R.id.btWechat).visibility = View.GONE
        }
        // An unbound account is sent to binding with its unionid, and the splash stays open. A
        // bound account goes to gender completion when isInitial is false, or home when it is
        // true. Only the home route calls finish.
        splashVm.authorizationLoginLiveData.observe(this){
            if (!it.isBound) {
                val path = ARouter.getInstance().build("/login/binding")
                    .withString("unionid", it.unionid)
                PRouter.openUrl(this,path)
            } else {
                if (!it.isInitial) {
                    PRouter.openUrl(this, "/login/CompleteGender")
                } else {
                    PRouter.openUrl(this, "/home/home")
                    finish()
                }
            }
        }
    }

    override fun initViewData() {
        setImmersionBar(isStatusBar = false, isFullScreen = false, isNavigationBar = true, navColor = true)
        MobManager.getInstance().init(applicationContext)
        // The agreement flag is read from the MMKV user store, and its value drives both the
        // checkbox and the branch below.
        findViewById<ImageView>(R.id.userAgreement_cb).isSelected =
            MMKVUtils.get(SPConstant.User.spName).readBoolean(SPConstant.User.KEY_USER_AGREEMENT)
        findViewById<Group>(R.id.userAgreement_group).visibility = View.VISIBLE
        // With the flag already set, permissions are requested at once. Otherwise the dialog opens
        // with isFirst true, so either dialog button leads on to the permission request.
        if (findViewById<ImageView>(R.id.userAgreement_cb).isSelected) {
            checkPermission()
        } else {
            showAgreementDialog(true)
        }
//隐私协议
        findViewById<TextView>(R.id.userAgreement).setOnClickListener(this)
        findViewById<TextView>(R.id.userAgreement_hint1).setOnClickListener(this)
        findViewById<TextView>(R.id.userAgreement_hint2).setOnClickListener(this)
        findViewById<TextView>(R.id.privacyAgreement).setOnClickListener(this)
        findViewById<ImageView>(R.id.userAgreement_cb).setOnClickListener(this)
//登录按钮
        findViewById<LinearLayout>(R.id.btWechat).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btPhone).setOnClickListener(this)
//屏蔽长按
        findViewById<ConstraintLayout>(R.id.rootView).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.rootView).setOnLongClickListener { true }
//首次一键激活
        if (SpUtil.get(SPConstant.App.spName).readBoolean(SPConstant.App.KEY_FIREST_OPEN, true)) {
            splashVm.firstActive()
            SpUtil.get(SPConstant.App.spName).saveData(SPConstant.App.KEY_FIREST_OPEN, false)
        }

    }

    private fun checkPermission() {
        showPermissionDialog()
    }

    private fun showPermissionDialog() {
        val permissionList = listOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // Granted and denied both call initLocation, so location setup goes ahead whatever the
        // user answers.
        PermissionHelper(this)
            .request(permissionList.listIterator(), object : PermissionCallback {
                override fun onGranted() {
                    splashVm.initLocation()
                }

                override fun onDenied(permission: String?, tips: String?) {
                    splashVm.initLocation()
                }
            })
        // The notification check runs right after the permission request is issued, not inside its
        // callback.
        if (!NotificationsUtils.isNotificationEnabled(this)) {
            NotificationsUtils.requestNotify(this)
        }
    }

    /**
     * When isFirst is true, both accept and decline continue to checkPermission. When isFirst is
     * false, accepting only sets the checkbox and saves the flag, and declining does nothing.
     */
    private fun showAgreementDialog(isFirst: Boolean) {
        AgreementDialog.TipBuild()
            .setListener(object : BaseDialogFragment.BaseDialogListener() {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    findViewById<ImageView>(R.id.userAgreement_cb).isSelected = true
                    MMKVUtils.get(SPConstant.User.spName).saveData(SPConstant.User.KEY_USER_AGREEMENT, true)
                    if (isFirst) checkPermission()
                }

                override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                    if (isFirst) checkPermission()
                }
            }).build().show(supportFragmentManager)
    }

    private fun openLoginActivity() {
        OneKeyLoginManager.getInstance().openLoginAuth(false, object : OpenLoginAuthListener {
            override fun getOpenLoginAuthStatus(code: Int, result: String?) {
                if (1000 != code) {
                    val path = ARouter.getInstance().build("/login/authcodeLogin")
                        .withBoolean("isShowOnekey", false)
                    PRouter.openUrl(this@SplashActivity,path)
                }
            }
        }, OneKeyLoginListener { _, _ -> })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The privacy and user agreement branches differ only in the URL. Each wraps the URL
            // and the current user id in a WebTransportModel and passes it to /web/web as a
            // serializable extra.
            com.lanmj.zhenai.R.id.privacyAgreement -> {
                val userPrivacyModel = WebTransportModel()
                userPrivacyModel.url = WebUrlConfig.USER_PRIVACY
                userPrivacyModel.uid = UserInfoManager.getUserId()
                val path = ARouter.getInstance().build("/web/web")
                    .withSerializable("/web/web_url_model", userPrivacyModel)
                PRouter.openUrl(this,path)
            }
            com.kd.user.R.id.userAgreement -> {
                val userProtocolModel = WebTransportModel()
                userProtocolModel.url = WebUrlConfig.USER_PROTOCOL
                userProtocolModel.uid = UserInfoManager.getUserId()
                val path = ARouter.getInstance().build("/web/web")
                    .withSerializable("/web/web_url_model", userProtocolModel)
                PRouter.openUrl(this,path)
            }
            // Tapping the checkbox or either hint can only turn agreement on, through the dialog.
            // Once the box is selected, these taps have no effect.
            com.lanmj.zhenai.R.id.userAgreement_cb,com.lanmj.zhenai.R.id.userAgreement_hint1,com.lanmj.zhenai.R.id.userAgreement_hint2 -> {
                if (!findViewById<ImageView>(R.id.userAgreement_cb).isSelected) showAgreementDialog(
                    false
                )
            }
            // Phone login opens /login/authcodeLogin with isShowOnekey false, but only once the
            // agreement is accepted. Otherwise the agreement dialog is shown instead.
            com.lanmj.zhenai.R.id.btPhone -> {
                if (findViewById<ImageView>(R.id.userAgreement_cb).isSelected){
                    val path = ARouter.getInstance().build("/login/authcodeLogin")
                        .withBoolean("isShowOnekey", false)
                    PRouter.openUrl(this,path)
                } else {
                    showAgreementDialog(false)
                }
            }
            com.lanmj.zhenai.R.id.btWechat -> {
                if (findViewById<ImageView>(R.id.userAgreement_cb).isSelected){
                    // splashVm.authorizationLogin is passed as the callback to MobManager's
                    // authorization, so it receives that call's result.
                    MobManager.getInstance().authorization(splashVm::authorizationLogin)
                } else {
                    showAgreementDialog(false)
                }
            }
        }
    }
}
