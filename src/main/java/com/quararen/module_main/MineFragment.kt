/*
 * Shows the signed-in user's profile page and sends each entry row to another screen. A profile
 * request goes through the activity-scoped UserVm from initViewData and again on every onResume.
 * Each result arrives on mineLiveData, observed in observeLiveData. initData then fills the views,
 * stores the bean for the ID-copy handler, and replaces the push tags and alias. The copy handler
 * does nothing until initData has run at least once.
 */
package com.quararen.module_main

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.hipi.vm.ActivityVmFac
import com.kd.base.basevm.SpotOrigin
import com.kd.base.config.WebUrlConfig
import com.kd.base.extension.toastCenter
import com.kd.base.fragment.BaseFragment
import com.kd.base.helper.UserInfoManager
import com.kd.base.model.WebTransportModel
import com.kd.base.model.user.MineBean
import com.kd.base.util.CopyUtil
import com.kd.user.vm.UserVm
import com.tortenex.module_home.R
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import kotlinx.android.synthetic.main.fragment_mine.*
import java.util.HashSet

class MineFragment : BaseFragment() {

    /**
     * Assigned only in initData, so it stays uninitialized until the first profile arrives; this
     * is why the ID click checks isInitialized.
     */
    private lateinit var mBean: MineBean//个人信息

    // ViewModel shared with the host activity
    val userVm: UserVm by createViewModelLazy(UserVm::class, {
        // Using the activity's ViewModelStore ties this UserVm to the host activity rather than to
        // this fragment.
        requireActivity().viewModelStore
    }, {
        val act = requireActivity()
        ActivityVmFac(act.application, act.intent.extras, act)
    })


    companion object {
        // The arguments Bundle is empty, so nothing is passed in.
        fun newInstance(): MineFragment {
            val fragment = MineFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_mine

    override fun initViewData() {
        getData()

        tv_edit.setOnClickListener {
            //编辑资料
            PRouter.openUrl(activity, "/user/UserInfoEdit")
        }
        rl_vip.setOnClickListener {
            //VIP充值
            val webUrl = WebTransportModel()
            webUrl.url = WebUrlConfig.USER_H5_PAY
            webUrl.title = getString(R.string.mine_h5_pay_title)
            webUrl.uid = UserInfoManager.getUserId()
            webUrl.referrer = SpotOrigin.PAGE_MINE.name
            val post = ARouter.getInstance().build("/web/H5Pay")
                .withSerializable("/web/web_url_model", webUrl)
            PRouter.openUrl(context, post)
        }
        tv_my_album.setOnClickListener {
            //我的相册
            PRouter.openUrl(activity, "/user/album")

        }
        tv_my_invite.setOnClickListener {
            //邀请好友
            PRouter.openUrl(activity, "/user/invitation")
        }

        tv_my_blacklist.setOnClickListener {
            //我的黑名单
            PRouter.openUrl(activity, "/user/BlackList")
        }
        tv_set.setOnClickListener {
            //设置
            PRouter.openUrl(activity, "/user/Set")
        }
        tv_id.setOnClickListener {
            //复制ID
            if (!::mBean.isInitialized) return@setOnClickListener
            CopyUtil.copy(mBean.uuid, requireContext())

            context?.toastCenter(getString(R.string.mine_copy_suc))
        }
    }

    private fun initData(pBean: MineBean) {
        // Holds exactly one gender tag and one VIP tag, which setTags at the end sends as the full
        // tag set.
        val set = HashSet<String>()
        mBean = pBean
        // For example, degree 60 shows the label string followed by "60%".
        tv_perfect_progress.text = getString(R.string.mine_information_progress) + pBean.degree + "%"
        tv_id.text = "ID: " + pBean.uuid//用户id
        tv_name.text = pBean.nickname//用户昵称
        iv_face.loadCircleUrl(pBean.avatar)//用户头像
        // Only gender "1" counts as male. Any other value, including null, takes the female
        // branch, which hides the VIP row and shows video authentication.
        if(TextUtils.equals(pBean.gender, "1")) {
            //1：男
            set.add("TORTENEX_MALE")
            rl_vip.visibility = View.VISIBLE
            rl_video_authentication.visibility = View.GONE
        } else {
            //女
            set.add("TORTENEX_FEMALE")
            rl_vip.visibility = View.GONE
            rl_video_authentication.visibility = View.VISIBLE
        }

        // Only "0" means non-VIP. Any other value, including null or empty, shows the expire time
        // with a renew link.
        when(pBean.vip) {
            "0" -> {
                set.add("TORTENEX_NONVIP")
                tv_vip_time.text =
                    Html.fromHtml("您还不是VIP会员，开启解锁更多权益<font color='#FF8D50'><b> 开通>></b></font>")
            }
            else -> {
                set.add("TORTENEX_VIP")
                tv_vip_time.text =
                    Html.fromHtml(
                        getString(R.string.mine_surplus_time) + pBean.expire + "<font color='#FF8D50'><b> 续费>></b></font>")
            }
        }

        // Values outside 0 to 3 leave the text, colour and enabled state as the layout or a
        // previous update set them.
        when(pBean.authc) {
            0 -> {
                //未认证
                tv_authentication.text = getString(R.string.mine_no_authentication)
                tv_authentication.setTextColor(Color.parseColor("#FF8D50"))
                rl_video_authentication.isEnabled = true
            }
            1 -> {
                //已认证
                tv_authentication.text = getString(R.string.mine_authentication)
                tv_authentication.setTextColor(Color.parseColor("#9B9B9B"))
                // Disabling the row while verified keeps the click handler below from firing.
                rl_video_authentication.isEnabled = false
            }
            2 -> {
                //认证中
                tv_authentication.text = getString(R.string.mine_authenticationing)
                tv_authentication.setTextColor(Color.parseColor("#FF8D50"))
                rl_video_authentication.isEnabled = true
            }
            3 -> {
                //未通过
                tv_authentication.text = getString(R.string.mine_no_authentication)
                tv_authentication.setTextColor(Color.parseColor("#FF8D50"))
                rl_video_authentication.isEnabled = true
            }
        }
        //视频认证
        rl_video_authentication.setOnClickListener {
            // The listener is set again on each update and captures that update's pBean, so status
            // 2 only shows a toast instead of starting the permission request.
            if (pBean.authc == 2) {
                //审核中
                AppCache.getContext().toastCenter("视频正在审核中")
            } else {
                val listWrapper = listOf<String>(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
                ).listIterator()
                // Camera and microphone are requested together. The recorder opens only from
                // onGranted, and onDenied only shows a toast.
                val helper = PermissionHelper(this)
                helper.request(listWrapper, object : PermissionCallback {
                    override fun onGranted() {
                        PRouter.openUrl(context, "/record/record_video")
                    }

                    override fun onDenied(permission: String, tips: String) {
                        AppCache.getContext().toastCenter("请打开相关权限")
                    }

                })
            }
        }
        // Both the tag call and the alias call use sequence number 1.
        JPushInterface.setTags(context, 1, set)
        // The alias is the user id with a "TORTENEX_" prefix, reset on every profile update.
        JPushInterface.setAlias(context, 1, "TORTENEX_" + pBean.uid)
    }

    /**
     * 获取用户信息
     */
    private fun getData() {
        userVm.getMine()
    }

    override fun onResume() {
        super.onResume()
        getData()
    }

    override fun observeLiveData() {
        // The fragment is the lifecycle owner. Every emission, including those from the onResume
        // refresh, rebuilds the views through initData.
        userVm.mineLiveData.observe(this, Observer {
            initData(it)
        })
    }
}
