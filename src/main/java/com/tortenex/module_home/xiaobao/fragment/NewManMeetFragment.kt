/*
 * Hosts a meet screen whose pager holds three ManMeetChildFragment tabs (created with 1, 2 and 3),
 * plus a search entry and a video-authentication entry. The pager's listener grabs the pager's
 * edge effects when the scroll state changes, then flattens them on every scroll callback. An
 * observer on the activity-shared UserVm copies authc into myAuthc and shows or hides the
 * authentication panel. onClick reads myAuthc to decide whether the authentication tap asks for
 * camera and microphone permission and opens the recording route.
 */
package com.tortenex.module_home.xiaobao.fragment

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.EdgeEffect
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.hipi.vm.ActivityVmFac
import com.hipi.vm.FragmentVmFac
import com.kd.base.basevm.InterestsVm
import com.kd.base.extension.toastCenter
import com.kd.base.fragment.BaseFragment
import com.kd.base.model.user.MineBean
import com.kd.user.vm.UserVm
import com.tortenex.module_home.R
import com.tortenex.module_home.fragment.ManMeetChildFragment
import com.quararen.base.widget.CommonPagerAdapter
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import kotlinx.android.synthetic.main.fragment_meet_new.*

class NewManMeetFragment : BaseFragment(), View.OnClickListener {

    // Holds the authc value last delivered by mineLiveData and starts at 0. The authentication tap
    // is gated on it, so a tap before any data arrives is treated like 0.
    var myAuthc = 0

    // Filled only by the reflection in onPageScrollStateChanged and read by onPageScrolled, so
    // both stay null until the first scroll state change succeeds.
    private var leftEdge: EdgeEffect? = null
    private var rightEdge: EdgeEffect? = null

    // Shared with the host activity
    val userVm: UserVm by createViewModelLazy(UserVm::class, {
        requireActivity().viewModelStore
    }, {
        val act = requireActivity()
        ActivityVmFac(act.application, act.intent.extras, act)
    })

    // Scoped to this fragment
    val interestsVm: InterestsVm by createViewModelLazy(InterestsVm::class, {
        this.viewModelStore
    }, {
        FragmentVmFac(activity!!.application, arguments, this)
    })

    override fun getLayoutId(): Int {
        return R.layout.fragment_meet_new
    }

    override fun initViewData() {

        // List order is tab order. Tab 0 is created with 1, tab 1 with 2 and tab 2 with 3.
        val tabFragments = ArrayList<Fragment>()
        tabFragments.add(ManMeetChildFragment.newInstance(1))

        val tabFragmentRecommend = ManMeetChildFragment.newInstance(2)
        tabFragments.add(tabFragmentRecommend)
        tabFragments.add(ManMeetChildFragment.newInstance(3))

        view_pager.adapter = CommonPagerAdapter(tabFragments, childFragmentManager)
        // With three pages, a limit of 3 keeps every child fragment retained, so none of them is
        // rebuilt when the user switches tabs.
        view_pager.offscreenPageLimit = tabFragments.size
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
                // Grab the pager's edge effects so the overscroll glow can be suppressed
                try {
                    // Reads the pager's private edge-effect fields by reflection on every scroll
                    // state change. If a field is missing or not an EdgeEffect, the
                    // exception is caught and printed, the edges stay null, and the glow is left
                    // as is.
                    val leftEdgeField = view_pager.javaClass.getDeclaredField("mLeftEdge")
                    val rightEdgeField = view_pager.javaClass.getDeclaredField("mRightEdge")
                    if (leftEdgeField != null && rightEdgeField != null) {
                        leftEdgeField.isAccessible = true
                        rightEdgeField.isAccessible = true
                        leftEdge = leftEdgeField.get(view_pager) as EdgeEffect
                        rightEdge = rightEdgeField.get(view_pager) as EdgeEffect
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                // Finishes both edge effects and resizes them to 0 by 0 on each scroll callback,
                // so the glow has no area to draw in.
                if (leftEdge != null && rightEdge != null) {
                    leftEdge!!.finish()
                    rightEdge!!.finish()
                    leftEdge!!.setSize(0, 0)
                    rightEdge!!.setSize(0, 0)
                }
            }

            override fun onPageSelected(p0: Int) {

            }

        })

        tab_layout.setViewPager(view_pager)
        search.setOnClickListener(this)
        tv_authen.setOnClickListener(this)
    }


    /**
     * 观察数据
     */
    override fun observeLiveData() {
        // Uses this fragment as the lifecycle owner. Example: authc 1 hides ll_video_identy and
        // disables tv_authen, while 0, 2 and 3 show and enable them. Any other value still updates
        // myAuthc but leaves both views as they were.
        userVm.mineLiveData.observe(this, Observer<MineBean> { bean ->
            myAuthc = bean.authc
            when (bean.authc) {
                0 -> {
                    ll_video_identy.visibility = View.VISIBLE
                    tv_authen.isEnabled = true
                }
                1 -> {
                    ll_video_identy.visibility = View.GONE
                    tv_authen.isEnabled = false
                }
                2 -> {
                    ll_video_identy.visibility = View.VISIBLE
                    tv_authen.isEnabled = true
                }
                3 -> {
                    ll_video_identy.visibility = View.VISIBLE
                    tv_authen.isEnabled = true
                }
            }


        })

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.search -> {
                activity?.let {
                    PRouter.openUrl(it, "/home/search")
                }
            }
            R.id.tv_authen -> {
                // With myAuthc 2, a centered toast is shown and the method returns before any
                // permission request, so the recording route is not opened.
                if (myAuthc == 2) {
                    AppCache.getContext().toastCenter("视频正在审核中")
                    return
                }
                // Asks for both CAMERA and RECORD_AUDIO. Only onGranted opens the recording route.
                // onDenied only shows a toast.
                PermissionHelper(this)
                    .request(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                        .listIterator(), object :
                        PermissionCallback {
                        override fun onGranted() {
                            PRouter.openUrl(context, "/record/record_video")
                        }

                        override fun onDenied(p0: String?, p1: String?) {
                            AppCache.getContext().toastCenter("请打开相关权限")
                        }
                    })
            }
        }
    }


    companion object {
        /**
         * Attaches an empty Bundle, which is the arguments object later handed to FragmentVmFac
         * for interestsVm.
         */
        fun newInstance(): NewManMeetFragment {
            val args = Bundle()
            val fragment = NewManMeetFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
