/*
 * Shows the current user's invitation code and lets them copy it, share it to WeChat or Moments,
 * share it as an image, or open the bind-invitation page. Each onResume requests the invitation
 * through InvitationVm. On success the callback stores the result in mBean, shows the code and
 * rebuilds shareDialog from it. The click handlers read mBean or shareDialog, so a tap can land
 * before any data has arrived. Listeners are set again on every resume, replacing the earlier
 * ones.
 */
package com.kd.user.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.hipi.vm.LifeCircleCallBack
import com.hipi.vm.lazyVm
import com.kd.base.activity.BaseActivity
import com.kd.base.extension.toastCenter
import com.kd.base.model.mine.InvitationBean
import com.kd.base.util.CopyUtil
import com.kd.user.R
import com.kd.user.dialog.ShareDialog
import com.kd.user.vm.InvitationVm
import com.tortenex.lib_share.MobManager
import com.quararen.prouter.PRouter
import kotlinx.android.synthetic.main.user_activity_invitation.*

/**
 * 邀请码
 */
class InvitationActivity : BaseActivity() {
    val invitationVm: InvitationVm by lazyVm()


    // Null until the first successful fetch. After that, each later fetch replaces it with a
    // dialog built from the newer data.
    var shareDialog: ShareDialog? = null
    // Reading this before the first success throws UninitializedPropertyAccessException, which is
    // why the handlers check isInitialized first.
    lateinit var mBean: InvitationBean
    override fun getLayoutId() = R.layout.user_activity_invitation

    override fun initViewData() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            keyboardEnable(false)
            fitsSystemWindows(true)
            statusBarColor(com.kd.base.R.color.color_white)
            titleBarMarginTop(toolbar_rl)
        }.init()
    }

    // The layout supplies its own bar (toolbar_rl with iv_back), which titleBarMarginTop in
    // initViewData pushes below the status bar.
    override val isToolBarEnable get() = false

    override fun onResume() {
        // Runs on every resume, so coming back to the screen refreshes the code. The failure
        // lambda is empty: on error nothing changes and any earlier mBean and dialog stay.
        invitationVm.getInvitation(
            LifeCircleCallBack(
                this.lifecycle,
                {
                    mBean = it
                    tv_invitation_code.text = it.code
                    //初始化分享弹窗
                    shareDialog =  ShareDialog(
                        this,
                        cover = it.cover,
                        avatar = it.avatar,
                        nickname = it.nickname,
                        city = it.city,
                        age = it.age.toString(),
                        code = it.code,
                        url = it.url
                    )
                },
                { }
            )
        )
        tv_copy.setOnClickListener {
            // Until the invitation has arrived there is nothing to copy or share.
            if (!::mBean.isInitialized) return@setOnClickListener
            CopyUtil.copy(mBean.code, this)
            toastCenter(this, getString(R.string.mine_copy_suc))
        }
        tv_share_wechat.setOnClickListener {
            if (!::mBean.isInitialized) return@setOnClickListener
            // The share is counted before the share sheet opens. Both callbacks ignore the result,
            // so a failed count does not stop the share.
            invitationVm.statisticsShare(
                LifeCircleCallBack(
                    this.lifecycle,
                    {

                    },
                    {

                    })
            )
            // Uses shareUrl and text, while the image dialog is built from url.
            MobManager.instance.showShare(
                "${mBean.nickname}邀请你加入LAN",
                mBean.shareUrl,
                mBean.text,
                MobManager.instance.TYPE_WECHAT
            )
        }
        tv_share_wechat_moments.setOnClickListener {
            if (!::mBean.isInitialized) return@setOnClickListener
            invitationVm.statisticsShare(
                LifeCircleCallBack(
                    this.lifecycle,
                    {

                    },
                    {

                    })
            )
            MobManager.instance.showShare(
                "${mBean.nickname}邀请你加入LAN",
                mBean.shareUrl,
                mBean.text,
                MobManager.instance.TYPE_WECHATMOMENTS
            )
        }
        tv_share_img.setOnClickListener {
            // No mBean check here. Before the first success the count is still sent, but
            // shareDialog is null and the safe call shows nothing.
            invitationVm.statisticsShare(
                LifeCircleCallBack(
                    this.lifecycle,
                    {

                    },
                    {

                    })
            )
            shareDialog?.show()
        }
        iv_back.setOnClickListener {
            finish()
        }
        //打开绑定邀请页
        bindauthentication.setOnClickListener {
            // Without the invitation or its bind info the tap is ignored.
            if (!::mBean.isInitialized || mBean.userBindDTO == null) {
                return@setOnClickListener
            }
            //userId 为 "0" 时不带邀请人 id
            if (mBean.userBindDTO!!.userId=="0"){
                val postcard = ARouter.getInstance().build("/user/BindInvit")
                    .withString("inviteid","")
                    .withString("invitecode",mBean.code)
                PRouter.openUrl(this, postcard)
            }else{
                // Any userId other than "0" is passed as the inviter id, alongside the user's own
                // code.
                val postcard = ARouter.getInstance().build("/user/BindInvit")
                    .withString("inviteid",mBean.userBindDTO!!.userId)
                    .withString("invitecode",mBean.code)
                PRouter.openUrl(this, postcard)
            }
        }
        // Called only after the fetch has started and all listeners are set.
        super.onResume()
    }

    override fun observeLiveData() {
    }

}
