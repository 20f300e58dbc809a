/*
 * Shows the signed-in user's profile page and links to other user screens. `getData` asks the
 * `UserVm`, which is shared with the host activity, to load a `MineBean`. `observeLiveData` passes
 * each result to `initData`, which fills the views, switches the VIP and video-verification rows
 * by gender and registers JPush tags and an alias. Data is loaded again on every `onResume`, so
 * the page follows changes made on the screens it opens.
 */
package com.tortenex.module_home.xiaobao.fragment

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.facade.Postcard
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
import kotlinx.android.synthetic.main.fragment_mine_new.*

class NewMineFragment : BaseFragment() {
    //与宿主Activity共享UserVm
    val userVm: UserVm by createViewModelLazy(UserVm::class, { requireActivity().viewModelStore }, {
        val act = requireActivity()
        ActivityVmFac(act.application, act.intent.extras, act)
    })
    // Assigned only in `initData`, so any read before the first LiveData value must check
    // `isInitialized`.
    private lateinit var mBean: MineBean

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_new
    }


    override fun initViewData() {
        // Starts the first load; the views are filled later, when `mineLiveData` emits.
        getData()


        rl_edit.setOnClickListener {
            PRouter.openUrl(activity,"/user/UserInfoEdit")
        }
        rl_vip.setOnClickListener {
            // Carries the H5 pay page's URL, title, user id and `PAGE_MINE` as referrer; it is
            // attached as a serializable extra under the `/web/web_url_model` key.
            var bean = WebTransportModel()

            bean.url = WebUrlConfig.USER_H5_PAY
            bean.title = getString(R.string.mine_h5_pay_title)
            bean.uid = UserInfoManager.getUserId()
            bean.referrer = SpotOrigin.PAGE_MINE.name

            var postcard: Postcard =
                ARouter.getInstance().build("/web/H5Pay").withSerializable(
                    "/web/web_url_model",
                    bean
                )

            PRouter.openUrl(this.context, postcard)
        }
        tv_my_album.setOnClickListener {
            PRouter.openUrl(activity, "/user/album")

        }
        tv_my_invite.setOnClickListener {
            PRouter.openUrl(activity, "/user/invitation")
        }
        tv_my_blacklist.setOnClickListener {
            PRouter.openUrl(activity, "/user/BlackList")
        }
        tv_set.setOnClickListener {
            PRouter.openUrl(activity, "/user/Set")
        }
        tv_id.setOnClickListener {
            // mBean is set only in initData; before the data has arrived the tap does nothing.
            if (!::mBean.isInitialized) return@setOnClickListener
            CopyUtil.copy(mBean.uuid, requireContext())
            context?.let { ctx -> toastCenter(ctx, getString(R.string.mine_copy_suc)) }
        }
    }

    private fun initData(bean: MineBean) {
        // Collects one gender tag and one VIP tag, so exactly two tags are sent to JPush below.
        var tags = HashSet<String>() //设置别名和标签

        mBean = bean
        // With degree 60 this shows the localized prefix followed by "60%", and the progress bar
        // is set to the same 60.
        tv_perfect_progress.text =
            getString(R.string.mine_information_progress) + bean.degree + "%"

        pb_perfect.progress = bean.degree
        tv_id.text = "ID: ${bean.uuid}"
        tv_name.text = bean.nickname

        iv_face.loadCircleUrl(bean.avatar)

        //bean.gender = '1' 男
        if (bean.gender == "1") {
            // Any gender value other than "1", including null or empty, takes the female branch.
            tags.add("TORTENEX_MALE")
            //是男性显示开通vip
            rl_vip.visibility = View.VISIBLE
            //是男性隐藏视频认证
            rl_video_authentication.visibility = View.GONE

        } else {
            tags.add("TORTENEX_FEMALE")
            //是女性隐藏开通vip
            rl_vip.visibility = View.GONE
            //是女性显示视频认证
            rl_video_authentication.visibility = View.VISIBLE
        }
        //vip == 0 不开通vip 有可能是男或者女
        if (bean.vip == "0") {
            // Only the exact string "0" counts as non-VIP; any other value, null included, is
            // tagged VIP.
            tags.add("TORTENEX_NONVIP")
        } else {
            tags.add("TORTENEX_VIP")
        }
        // Only status 1 disables the row; values outside 0–3 leave `isEnabled` as it was before.
        when (bean.authc) {
            0 -> rl_video_authentication.isEnabled = true
            1 -> rl_video_authentication.isEnabled = false
            2 -> rl_video_authentication.isEnabled = true//审核中
            3 -> rl_video_authentication.isEnabled = true
        }

        // Set again on each data update, so the listener reads the `authc` of the latest bean it
        // captured.
        rl_video_authentication.setOnClickListener {
            if (bean.authc == 2) {
                toastCenter(AppCache.getContext(),"视频正在审核中")
            } else {
                // Requests camera and microphone access; the recording screen opens only when
                // `onGranted` is called.
                PermissionHelper(this).request(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).listIterator(), object : PermissionCallback {
                    override fun onGranted() {
                        PRouter.openUrl(this@NewMineFragment.context, "/record/record_video")
                    }
                    override fun onDenied(permission: String, tips: String) {
                        toastCenter(AppCache.getContext(),"请打开相关权限")
                    }
                })


            }
        }

        // Sequence number 1 is passed to both JPush calls, so the alias call uses the same number.
        JPushInterface.setTags(this.context, 1, tags)
        // Each user id gives its own alias, for example uid 42 becomes "TORTENEX_42".
        JPushInterface.setAlias(this.context,1,"TORTENEX_"+bean.uid)
    }

    private fun getData() {
        userVm.getMine()
    }


    override fun onResume() {
        super.onResume()
        // Reloads the data each time the fragment becomes visible again.
        getData()
    }
    override fun observeLiveData() {
        // Tied to the fragment's own lifecycle, so `initData` runs on every emission while the
        // fragment is started.
        userVm.mineLiveData.observe(this, Observer<MineBean> {
            initData(it)
        })
    }

    companion object {
        /**
         * Passes an empty arguments bundle; the fragment reads nothing from it.
         */
        fun newInstance(): NewMineFragment {
            val args = Bundle()
            val fragment = NewMineFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
