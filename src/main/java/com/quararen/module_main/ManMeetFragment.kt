/*
 * Builds a meeting screen that links a tab strip to a ViewPager. The pager holds three child pages
 * created with the arguments 1, 2 and 3. The screen also has a search button and a
 * video-verification entry. When the pager's scroll state changes, reflection fetches its private
 * edge-effect objects, and every scroll callback then shrinks and finishes them to hide the glow.
 * The user's authc value comes from the activity-scoped user view model and drives the
 * verification banner. It is cached in myAuthc, which the click handler reads to choose between a
 * review toast and a camera and microphone permission request.
 */
package com.quararen.module_main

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
import com.kd.user.vm.UserVm
import com.tortenex.module_home.R
import com.tortenex.module_home.fragment.ManMeetChildFragment
import com.quararen.base.widget.CommonPagerAdapter
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import kotlinx.android.synthetic.main.fragment_meet.*

class ManMeetFragment : BaseFragment(), View.OnClickListener {

    // Holds the last authc value received from the user data. It stays 0 until the first emission,
    // so an early tap takes the permission path.
    var myAuthc = 0

    private var leftEdge: EdgeEffect? = null
    private var rightEdge: EdgeEffect? = null

    companion object {
        fun newInstance(): ManMeetFragment {
            val fragment = ManMeetFragment()
            val bundle = Bundle()
            // An empty bundle is attached so that arguments is non-null when FragmentVmFac reads
            // it.
            fragment.arguments = bundle
            return fragment
        }
    }

    // Shared with the hosting activity
    val userVm: UserVm by createViewModelLazy(UserVm::class, {
        requireActivity().viewModelStore
    }, {
        val act = requireActivity()
        // This factory gets the activity's intent extras, not this fragment's arguments.
        ActivityVmFac(act.application, act.intent.extras, act)
    })

    // Scoped to this fragment
    val interestsVm: InterestsVm by createViewModelLazy(InterestsVm::class, {
        viewModelStore
    }, {
        FragmentVmFac(activity!!.application, arguments, this)
    })

    override fun getLayoutId() = R.layout.fragment_meet

    override fun initViewData() {
        val fragments: List<Fragment> = listOf(
            ManMeetChildFragment.newInstance(1),
            ManMeetChildFragment.newInstance(2),
            ManMeetChildFragment.newInstance(3)
        )
        view_pager.adapter = CommonPagerAdapter(fragments, childFragmentManager)
        // With three pages and a limit of three, every page stays within range of the current one,
        // so no page is destroyed while swiping.
        view_pager.offscreenPageLimit = fragments.size

        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Suppress the overscroll glow at both ends
                if (leftEdge != null && rightEdge != null) {
                    // Both fields stay null until onPageScrollStateChanged has captured them, so
                    // scrolls before the first state change leave the glow untouched.
                    leftEdge?.finish()
                    rightEdge?.finish()
                    leftEdge?.setSize(0, 0)
                    rightEdge?.setSize(0, 0)
                }
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
                try {
                    // Looks up the pager's private mLeftEdge and mRightEdge fields again on every
                    // state change. If the lookup throws, the catch prints the trace and the edges
                    // keep their previous values.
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
        })

        tab_layout.setViewPager(view_pager)

        search.setOnClickListener(this)
        tv_authen.setOnClickListener(this)
    }

    override fun observeLiveData() {
        userVm.mineLiveData.observe(this, Observer {
            myAuthc = it.authc
            // Values 0, 2 and 3 show the banner and enable the button, while 1 hides the banner
            // and disables the button. Any other value leaves both as they were but still updates
            // myAuthc.
            when (it.authc) {
                0, 2 , 3-> {
                    ll_video_identy.visibility = View.VISIBLE
                    tv_authen.isEnabled = true
                }
                1 -> {
                    ll_video_identy.visibility = View.GONE
                    tv_authen.isEnabled = false
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
             R.id.search -> {
                // activity?.let skips navigation when the fragment has no host activity.
                activity?.let { PRouter.openUrl(it, "/home/search") }
            }
            R.id.tv_authen -> {
                // An authc of 2 only shows a toast saying the video is under review. Every other
                // cached value goes on to request camera and audio recording permissions.
                if (myAuthc == 2) {
                    toastCenter(AppCache.getContext(), "视频正在审核中")
                } else {
                    PermissionHelper(this).request(
                        listOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                        ).listIterator(),

                            object : PermissionCallback {
                                override fun onGranted() {
                                    // Opens the video recording route once the permission callback
                                    // reports success.
                                    PRouter.openUrl(context,"/record/record_video")

                                }

                                override fun onDenied(permission: String, tips: String) {
                                    // A denial only shows a toast asking the user to enable the
                                    // permissions, and no route is opened.
                                    toastCenter(AppCache.getContext(), "请打开相关权限")

                                }
                            }
                    )


                }
            }
        }
    }

}
