/*
 * Shows a horizontally paged list of recommended users, loaded page by page through
 * SmartRefreshHelper, with a radar animation that runs until the first non-null result arrives.
 * initViewData wires the views, adapter, layout manager and helper, then starts the first refresh.
 * observeLiveData hands each fetched page back to the helper, and the helper decides between
 * replacing the list, appending to it or ending paging. OperationEvents from EventBus either patch
 * one row or force a full reload; they are delivered between the register call in initViewData and
 * the unregister call in onDestroy. The strip of users who hearted the current user is reloaded at
 * start and whenever a page is released.
 */
package com.tortenex.module_home.xiaobao.fragment

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hipi.vm.FragmentVmFac
import com.hipi.vm.LifeCircleCallBack
import com.kd.base.basevm.InterestsVm
import com.kd.base.basevm.SpotOrigin
import com.kd.base.fragment.BaseFragment
import com.kd.base.helper.UserInfoManager
import com.kd.base.model.FemaleMeetBean
import com.kd.base.model.OperationEvent
import com.kd.base.weigdt.CommonEmptyView
import com.kd.base.weigdt.FemaleMeetLayoutManager
import com.kd.base.weigdt.OnViewPagerListener
import com.kd.user.vm.UserVm
import com.tortenex.module_home.FemaleOnOprateListener
import com.tortenex.module_home.R
import com.tortenex.module_home.dialog.FirstChargeDialogFragment
import com.tortenex.module_home.vm.MeetVm
import com.tortenex.module_home.xiaobao.adapter.NewFemaleMeetAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.quararen.refresh.SmartRefreshHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.home_fragment_meet_female_new.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewFemaleMeetFragment : BaseFragment(), View.OnClickListener {
    companion object {
        fun newInstance() = NewFemaleMeetFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * These lazy delegates touch activity only when a view model is first used, so reading one
     * before the fragment is attached makes the !! throw.
     */
    val meetVm by viewModels<MeetVm> { FragmentVmFac(activity!!.application, arguments, this) }
    val userVm by viewModels<UserVm> { FragmentVmFac(activity!!.application, arguments, this) }
    val interestsVm by viewModels<InterestsVm> { FragmentVmFac(activity!!.application, arguments, this) }
    var femaleMeetAdapter: NewFemaleMeetAdapter? = null
    var femaleMeetLayoutManager: FemaleMeetLayoutManager? = null
    private var smartRefreshHelper: SmartRefreshHelper<FemaleMeetBean>? = null
    override fun getLayoutId(): Int {
        return R.layout.home_fragment_meet_female_new
    }

    override fun initViewData() {
        EventBus.getDefault().register(this)
        search.setOnClickListener(this)
        firstCharge.setOnClickListener(this)
        fl_find_content.visibility = View.VISIBLE
        radar.setColor(Color.parseColor("#FF899D"))
        radar.setStyle(Paint.Style.FILL)
        radar.interpolator = LinearOutSlowInInterpolator()
        radar.setInitialRadius(3f)
        radar.start()
        meetVm.getInterestInfo()
        femaleMeetLayoutManager = FemaleMeetLayoutManager(context, RecyclerView.HORIZONTAL, false)
        femaleMeetAdapter = NewFemaleMeetAdapter()
        recyclerView.layoutManager =femaleMeetLayoutManager
        recyclerView.adapter = femaleMeetAdapter
        // loadData receives a page number from the helper and requests the page after it, so a
        // value of 1 asks meetVm for page 2. Results come back through
        // femaleRecommondListLiveData, not through this lambda.
        smartRefreshHelper = SmartRefreshHelper(
            adapter = femaleMeetAdapter!!,
            listView = recyclerView,
            refreshLayout = refreshLayout,
            emptyView = CommonEmptyView(context),
            pageIndex = 1,
            openRefresh = true, openLoadMore = true,
            loadData = {
                meetVm.getFemaleRecommondList(it + 1)
            }
        )
        // When the list asks to open the VIP flow, only an interest-info request tagged with the
        // meet page origin is sent; its callback does nothing.
        recyclerView.setOpenVipListenter {
            interestsVm.getInterestInfo(SpotOrigin.PAGE_MEET.name, LifeCircleCallBack(lifecycle) {
            })
        }
        refreshLayout.setRefreshHeader(ClassicsHeader(context))
        // Starts the first load; the radar placeholder stays visible until the observer gets a
        // non-null list.
        smartRefreshHelper?.refresh()
        // Releasing a page refetches the hearted-me list; selecting a page has no effect.
        femaleMeetLayoutManager?.setOnViewPagerListener(object :OnViewPagerListener{
            override fun onPageRelease(isselected: Boolean, view: View?) {
                refreshHeartMe()
            }

            override fun onPageSelected(isselected: Boolean, view: View?) {
            }

        })
        femaleMeetAdapter?.onOprateListener = object : FemaleOnOprateListener {
            override fun onTalk(bean: FemaleMeetBean) {
                PRouter.openUrl(
                    activity,
                    ARouter.getInstance().build("/message/private_chat").withString("peer", bean.imUser)
                )
            }

            // On success the bean is marked as hearted and the whole list is redrawn. A null uid
            // throws before any request is made.
            override fun onHeart(bean: FemaleMeetBean) {
                userVm.heartbeat(
                    bean.uid!!, LifeCircleCallBack(
                        lifecycle
                    ) { bean.heartbeat = 1;femaleMeetAdapter?.notifyDataSetChanged() }
                )
            }

        }
        heartView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                PRouter.openUrl(activity,"/message/hearMy")
            }

        })
        // The city label is shown only when basic user info exists and its city is non-empty.
        if (UserInfoManager.getBasicUserInfo() != null && !TextUtils.isEmpty(UserInfoManager.getBasicUserInfo()?.city)){
            tv_location.visibility = View.VISIBLE
            tv_location.text = UserInfoManager.getBasicUserInfo()?.city
        }else{
            tv_location.visibility = View.GONE
        }
        refreshHeartMe()
        UserInfoManager.getBasicUserInfo()?.let { userInfo ->
            ImageLoader.with(this).url(userInfo.avatar)
                .transform(CircleCrop()).into(iv_my_avter)
        }
        // A pull-to-refresh clears meetVm.uids before reloading, the same reset the status-2 event
        // performs.
        refreshLayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                meetVm.uids.clear()
                smartRefreshHelper!!.refresh()
            }

        })
    }

    override fun observeLiveData() {
        meetVm.femaleRecommondListLiveData.observe(this, Observer {
            // A null value counts as a failed fetch, so the radar keeps running and the
            // placeholder stays on screen.
            if (it == null) {
                smartRefreshHelper?.onFetchDataError()
            } else {
                radar.stop()
                fl_find_content.visibility = View.GONE
                if (it.size >0){
                    // A refresh replaces the list and a load-more adds to it; only an empty result
                    // ends the paging.
                    smartRefreshHelper?.onFetchDataFinish(it,
                        isRefresh = smartRefreshHelper!!.isRefreshing,
                        hasMore = true
                    )
                }else{
                    smartRefreshHelper?.onFetchDataFinish(it,
                        isRefresh = smartRefreshHelper!!.isRefreshing,
                        hasMore = false
                    )
                }
            }

        })

        // When isShowGift is true, the first-charge button is shown with an autoplaying drawable.
        // Otherwise any running animation is stopped and the button is hidden.
        meetVm.interestInfoLiveData.observe(this, Observer {
            if (it.isShowGift){
                firstCharge.visibility = View.VISIBLE
                firstCharge.loadRes(R.drawable.firstcharge)
                firstCharge.setAutoPlay(true)
            }else{
                if (firstCharge.isRuning){
                    firstCharge.stop()
                }
                firstCharge.visibility = View.GONE
            }
        })
    }
    /**
     * Fetches the users who hearted the current user. A null or empty result hides heartView, and
     * a non-empty list shows it with that content.
     */
    private fun refreshHeartMe(){
        meetVm.getHeartbeatMeList(LifeCircleCallBack(lifecycle){
            if (it.isNullOrEmpty()){
                heartView.visibility = View.GONE
            }else{
                if (it.isNotEmpty()){
                    heartView.visibility = View.VISIBLE
                    heartView.setContent(it)
                }else{
                    heartView.visibility = View.GONE
                }
            }

        })
    }
    /**
     * Runs on the main thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OperationEvent) {
        // Finds the first row whose uid matches the event. If no row matches, position stays -1
        // and the event is ignored, but for status 2.
        var position = -1
        val list = femaleMeetAdapter?.data
        if (list != null && list.size > 0) {
            for (index in 0 until  list.size) {
                if (list[index].uid == event.uid) {
                    position = index
                    break
                }
            }
        }
        if (position == -1 && event.status != 2) return
        // Status 0 sets unlock and status 1 sets heartbeat on the matched row, and each redraws
        // only that row. Status 2 clears meetVm.uids, resets the adapter's load-more end state,
        // reloads the list and refetches interest info. Any other status that matches a row
        // changes nothing.
        when (event.status) {
            0 -> {
                femaleMeetAdapter?.getItem(position)?.unlock = 1;femaleMeetAdapter?.notifyItemChanged(
                    position
                )
            }
            1 -> {
                femaleMeetAdapter?.getItem(position)?.heartbeat = 1;femaleMeetAdapter?.notifyItemChanged(
                    position
                )
            }
            2 -> {
                meetVm.uids.clear()
                femaleMeetAdapter?.loadMoreEnd(false)
                smartRefreshHelper?.refresh();meetVm.getInterestInfo()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this call, EventBus keeps a reference to the destroyed fragment and would keep
        // calling onEvent on it.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only the search and first-charge views are handled; clicks from other views fall through
     * without effect.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.search -> {
                activity?.run {
                    // Inside activity.run, `this` is the activity, so the fragment's lifecycle has
                    // to be named explicitly. The search page opens only once the interest-info
                    // callback runs.
                    interestsVm.getInterestInfo(SpotOrigin.PAGE_MEET.name, LifeCircleCallBack(this@NewFemaleMeetFragment.lifecycle) {
                        PRouter.openUrl(this, "/home/search")
                    })
                }
            }
            R.id.firstCharge -> {
                // The dialog is shown on the child fragment manager, so it belongs to this
                // fragment.
                FirstChargeDialogFragment.newInstance().show(childFragmentManager)
            }
        }
    }
}
