/*
 * Shows a vertically paged list of recommended users with pull-to-refresh and load-more, plus a
 * radar animation, a "heartbeat me" strip, the user's city and avatar. SmartRefreshHelper drives
 * paging by calling meetVm.getFemaleRecommondList, and the results come back through
 * femaleRecommondListLiveData, whose observer hands them to the helper again. Card actions go to
 * userVm and the router, and OperationEvent messages from EventBus either patch a single card by
 * uid or reload the whole list. The fragment registers with EventBus in initViewData and
 * unregisters in onDestroy.
 */
package com.tortenex.module_home.fragment

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.createViewModelLazy
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hipi.vm.FragmentVmFac
import com.hipi.vm.LifeCircleCallBack
import com.kd.base.basevm.InterestsVm
import com.kd.base.basevm.SpotOrigin
import com.kd.base.fragment.BaseFragment
import com.kd.base.helper.UserInfoManager
import com.kd.base.model.FemaleMeetBean
import com.kd.base.model.InterestInfoBean
import com.kd.base.model.OperationEvent
import com.kd.base.weigdt.CommonEmptyView
import com.kd.base.weigdt.FemaleMeetLayoutManager
import com.kd.base.weigdt.OnViewPagerListener
import com.kd.base.weigdt.RadarView
import com.kd.base.weigdt.SimpleWebpView
import com.kd.user.vm.UserVm
import com.tortenex.module_home.FemaleOnOprateListener
import com.tortenex.module_home.HeartMeView
import com.tortenex.module_home.R
import com.tortenex.module_home.dialog.FirstChargeDialogFragment
import com.tortenex.module_home.vm.MeetVm
import com.tortenex.module_home.widget.FemaleRecycleview
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.quararen.refresh.SmartRefreshHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description: 女性-相遇Fragment
 */
class FemaleMeetFragment : BaseFragment(), View.OnClickListener {

    // View models scoped to this fragment, created through FragmentVmFac
    val meetVm: MeetVm by createViewModelLazy(
        MeetVm::class,
        { this.viewModelStore },
        { FragmentVmFac(activity!!.application, arguments, this) })

    /**
     * Used only by the card heart action, to send a heartbeat for a uid.
     */
    val userVm: UserVm by createViewModelLazy(
        UserVm::class,
        { this.viewModelStore },
        { FragmentVmFac(activity!!.application, arguments, this) })
    /**
     * Queried before the search screen opens and when the list asks to open VIP, always with
     * SpotOrigin.PAGE_MEET as the origin.
     */
    val interestsVm: InterestsVm by createViewModelLazy(
        InterestsVm::class,
        { this.viewModelStore },
        { FragmentVmFac(activity!!.application, arguments, this) })

    companion object {
        // Attaches an empty Bundle, so arguments is non-null when the view-model factories receive
        // it.
        fun newInstance(): FemaleMeetFragment {
            val fragment = FemaleMeetFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.home_fragment_meet_female
    }

    /**
     * Stays null until initViewData builds it. The list observer reads its isRefreshing, so it
     * must exist before any result arrives.
     */
    private var smartRefreshHelper: SmartRefreshHelper<FemaleMeetBean>? = null

    var femaleMeetLayoutManager: FemaleMeetLayoutManager? = null
    var femaleMeetAdapter: FemaleMeetAdapter? = null

    override fun initViewData() {
        EventBus.getDefault().register(this)
        requireView().findViewById<ImageView>(R.id.search).setOnClickListener(this)
        requireView().findViewById<SimpleWebpView>(R.id.firstCharge).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.fl_find_content).visibility = View.VISIBLE
        // The radar is set up and started here. It runs until the first non-null list result stops
        // it in observeLiveData.
        requireView().findViewById<RadarView>(R.id.radar).setColor(Color.parseColor("#FF899D"))
        requireView().findViewById<RadarView>(R.id.radar).setStyle(Paint.Style.FILL)
        requireView().findViewById<RadarView>(R.id.radar)
            .setInterpolator(LinearOutSlowInInterpolator())
        requireView().findViewById<RadarView>(R.id.radar).setInitialRadius(3F)
        requireView().findViewById<RadarView>(R.id.radar).start()
        // The answer arrives through interestInfoLiveData and decides whether the first-charge
        // animation is shown.
        meetVm.getInterestInfo()
        femaleMeetLayoutManager = FemaleMeetLayoutManager(context, RecyclerView.VERTICAL, false)
        femaleMeetAdapter = FemaleMeetAdapter()
        requireView().findViewById<FemaleRecycleview>(R.id.recyclerView).layoutManager =
            femaleMeetLayoutManager
        requireView().findViewById<FemaleRecycleview>(R.id.recyclerView).adapter =
            femaleMeetAdapter
        // The loader lambda adds one to each page number the helper passes before calling the view
        // model, so a page number of 0 becomes 1.
        smartRefreshHelper = SmartRefreshHelper(
            femaleMeetAdapter!!,
            requireView().findViewById<FemaleRecycleview>(R.id.recyclerView),
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout),
            CommonEmptyView(context),
            1,
            true,
            true,
            { pageNo -> meetVm.getFemaleRecommondList(pageNo + 1) }
        )
        // The callback is empty, so only the getInterestInfo call itself has an effect here.
        requireView().findViewById<FemaleRecycleview>(R.id.recyclerView).setOpenVipListenter {
            interestsVm.getInterestInfo(
                SpotOrigin.PAGE_MEET.name,
                LifeCircleCallBack(lifecycle) {

                }
            )
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setRefreshHeader(ClassicsHeader(context))
        // Starts the first page load; its result reaches the list observer in observeLiveData.
        smartRefreshHelper?.refresh()
        // Every page that leaves the screen triggers a new request for the heartbeat-me list.
        // Selecting a page does nothing.
        femaleMeetLayoutManager?.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onPageRelease(isselected: Boolean, view: View) {
                refreshHeartMe()
            }

            override fun onPageSelected(isselected: Boolean, view: View) {

            }

        })
        femaleMeetAdapter?.onOprateListener = object : FemaleOnOprateListener {
            override fun onTalk(bean: FemaleMeetBean) {
                // Opens the private chat screen with the card's imUser as the "peer" argument.
                val postcard =
                    ARouter.getInstance().build("/message/private_chat").withString("peer", bean.imUser)
                PRouter.openUrl(this@FemaleMeetFragment.activity, postcard)
            }

            override fun onHeart(bean: FemaleMeetBean) {
                // The card is marked as liked only after the callback runs. The whole adapter is
                // then redrawn, not just the one item.
                userVm.heartbeat(
                    bean.uid,
                    LifeCircleCallBack(lifecycle) {
                        bean.heartbeat = 1
                        femaleMeetAdapter?.notifyDataSetChanged()
                    }
                )
            }

        }
        requireView().findViewById<HeartMeView>(R.id.heartView).setOnClickListener {
            PRouter.openUrl(this.activity, "/message/hearMy")
        }

        // The location line is visible only when basic user info exists and its city is non-empty.
        // In every other case it is GONE.
        if (UserInfoManager.getBasicUserInfo() != null) {
            if (!TextUtils.isEmpty(UserInfoManager.getBasicUserInfo()!!.city)) {
                requireView().findViewById<TextView>(R.id.tv_location).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_location).text =
                    UserInfoManager.getBasicUserInfo()!!.city
            } else {
                requireView().findViewById<TextView>(R.id.tv_location).visibility = View.GONE
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_location).visibility = View.GONE
        }

        refreshHeartMe()

        // When no user info exists, the URL passed here is null.
        ImageLoader.with(this)
                .url(UserInfoManager.getBasicUserInfo()?.avatar)
                .transform(CircleCrop())
                .into(requireView().findViewById<ImageView>(R.id.iv_my_avter))

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setOnRefreshListener {
                    // uids is cleared before each pull refresh, just as the status-2 event does
                    // before it reloads.
                    meetVm.uids.clear()
                    smartRefreshHelper!!.refresh()
                }
    }

    override fun observeLiveData() {
        meetVm.femaleRecommondListLiveData.observe(this, Observer<List<FemaleMeetBean>?> { beans ->
            if (beans == null) {
                smartRefreshHelper?.onFetchDataError()
                return@Observer
            }
            // Any non-null result, even an empty one, stops the radar and hides the searching
            // overlay.
            requireView().findViewById<RadarView>(R.id.radar).stop()
            requireView().findViewById<FrameLayout>(R.id.fl_find_content).visibility = View.GONE
            // A refresh replaces the list and a load-more adds to it; only an empty result ends the
            // paging.
            if (beans.size > 0) {
                // The third argument tells the helper whether more pages may follow; it is true
                // only for a non-empty page.
                smartRefreshHelper?.onFetchDataFinish(beans, smartRefreshHelper!!.isRefreshing, true)
            } else {
                smartRefreshHelper?.onFetchDataFinish(beans, smartRefreshHelper!!.isRefreshing, false)
            }
        })
        meetVm.interestInfoLiveData.observe(this, Observer<InterestInfoBean> { interestInfoBean ->
            if (interestInfoBean.isShowGift) {
                requireView().findViewById<SimpleWebpView>(R.id.firstCharge).visibility = View.VISIBLE
                requireView().findViewById<SimpleWebpView>(R.id.firstCharge).loadRes(R.drawable.firstcharge)
                requireView().findViewById<SimpleWebpView>(R.id.firstCharge).setAutoPlay(true)
            } else {
                if (requireView().findViewById<SimpleWebpView>(R.id.firstCharge).isRuning) {
                    requireView().findViewById<SimpleWebpView>(R.id.firstCharge).stop()
                }
                requireView().findViewById<SimpleWebpView>(R.id.firstCharge).visibility = View.GONE
            }
        })
    }

    private fun refreshHeartMe() {
        // The strip is shown with its content only when the callback delivers a non-empty list. A
        // null or empty list hides it.
        meetVm.getHeartbeatMeList(LifeCircleCallBack(lifecycle) {
            if (!it.isNullOrEmpty()) {
                if (it.isNotEmpty()) {
                    requireView().findViewById<HeartMeView>(R.id.heartView).visibility = View.VISIBLE
                    requireView().findViewById<HeartMeView>(R.id.heartView).setContent(it)
                } else {
                    requireView().findViewById<HeartMeView>(R.id.heartView).visibility = View.GONE
                }
            } else {
                requireView().findViewById<HeartMeView>(R.id.heartView).visibility = View.GONE
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OperationEvent) {
        // Scans the adapter data for the first item whose uid equals event.uid. If the data holds
        // uids a, b, c and the event carries b, index becomes 1. A null list, an empty list or no
        // match gives -1.
        val index = femaleMeetAdapter?.data?.let {
            if (it.size > 0) {
                for (i in 0 until it.size) {
                    if (it[i].uid == event.uid) {
                        return@let i

                    }
                }
            } else {
                return@let -1
            }
            return@let -1
        } ?: -1
        // Events for users not in the current list are ignored, but for status 2 (reload).
        if (index == -1 && event.status != 2) {
            return
        }
        when (event.status) {
            // Status 0 sets the matched item's unlock flag to 1 and redraws only that row.
            0 -> { //解锁
                femaleMeetAdapter?.getItem(index)?.unlock = 1
                femaleMeetAdapter?.notifyItemChanged(index)
            }
            // Status 1 sets heartbeat to 1 on the matched item and redraws only that row.
            1 -> { //喜欢
                femaleMeetAdapter?.getItem(index)?.heartbeat = 1
                femaleMeetAdapter?.notifyItemChanged(index)
            }
            // Status 2 clears uids, resets the adapter's load-more end state, refreshes from the
            // first page and asks for interest info again. Any status other than 0, 1 or 2 changes
            // nothing.
            2 -> {
                meetVm.uids.clear()
                femaleMeetAdapter?.loadMoreEnd(false)
                smartRefreshHelper?.refresh()
                meetVm.getInterestInfo()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // This pairs with the register call in initViewData, so the fragment stops receiving
        // OperationEvent after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.search -> {
                // The search screen opens only from the interest callback, and only when the
                // fragment had an activity at the time of the click.
                activity?.let {
                    interestsVm.getInterestInfo(
                            SpotOrigin.PAGE_MEET.name,
                            LifeCircleCallBack(lifecycle) { _ ->
                                PRouter.openUrl(it, "/home/search")
                            }
                    )
                }
            }
            R.id.firstCharge -> {
                // The dialog is shown through childFragmentManager, so this fragment hosts it.
                FirstChargeDialogFragment.newInstance().show(childFragmentManager)
            }
        }
    }
}
