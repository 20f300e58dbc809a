/*
 * One paged list of men cards for the type given to newInstance. SmartRefreshHelper asks for
 * pages, the request goes through MeetVm, and MeetVm's live data hands each page back to the
 * helper, which refreshes or appends. A heart tap calls UserVm.heartbeat and, inside its callback,
 * marks the bean and redraws its row; a talk tap opens the private chat with the given IM user.
 */
package com.tortenex.module_home.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.hipi.vm.lazyVm
import com.hipi.vm.LifeCircleCallBack
import com.kd.base.fragment.BaseFragment
import com.kd.base.model.ManMeetBean
import com.kd.base.weigdt.CommonEmptyView
import com.kd.user.vm.UserVm
import com.quararen.prouter.PRouter
import com.quararen.refresh.SmartRefreshHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tortenex.module_home.ManOnOprateListener
import com.tortenex.module_home.R
import com.tortenex.module_home.vm.MeetVm
import com.tortenex.module_home.xiaobao.adapter.NewManMeetChildAdapter

/** One tab of the men lists: the backend's recommendations in the tab's sort order (type 1, 2 or 3). */
class ManMeetChildFragment : BaseFragment() {
    companion object {
        /**
         * The type travels in the arguments so it survives fragment re-creation; initViewData
         * reads it with requireArguments, which throws if the fragment was built without
         * newInstance.
         */
        fun newInstance(type: Int): Fragment = ManMeetChildFragment().apply {
            arguments = Bundle().apply { putInt("type", type) }
        }
    }

    val meetVm: MeetVm by lazyVm()
    val userVm: UserVm by lazyVm()

    private var smartRefreshHelper: SmartRefreshHelper<ManMeetBean>? = null
    private lateinit var adapter: NewManMeetChildAdapter

    override fun getLayoutId() = R.layout.home_fragment_meet_man_child

    override fun initViewData() {
        val type = requireArguments().getInt("type")
        adapter = NewManMeetChildAdapter(object : ManOnOprateListener {
            override fun onHeart(bean: ManMeetBean) {
                if (bean.heartbeat == 1) return // a marked heart sends nothing, as on the women list
                // LifeCircleCallBack ties the callback to this fragment's lifecycle; the bean is
                // marked inside the callback, not before the request is sent.
                userVm.heartbeat(bean.uid, LifeCircleCallBack(lifecycle) {
                    bean.heartbeat = 1
                    // Redraws only the row holding this bean, found by looking it up in the
                    // adapter's data.
                    adapter.notifyItemChanged(adapter.data.indexOf(bean))
                })
            }

            override fun onTalk(imUser: String) {
                PRouter.openUrl(activity, ARouter.getInstance().build("/message/private_chat").withString("peer", imUser))
            }
        })
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        smartRefreshHelper = SmartRefreshHelper(adapter, list, requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout),
            CommonEmptyView(context), 1, true, true) { page ->
            if (page == 0) meetVm.uids.clear()
            meetVm.getManRecommondList(page + 1, type)
        }
        smartRefreshHelper?.refresh()
    }

    override fun observeLiveData() {
        meetVm.manRecommondListLiveData.observe(viewLifecycleOwner, Observer { beans ->
            val helper = smartRefreshHelper ?: return@Observer
            // Null means the fetch failed; an empty list is a finished fetch.
            if (beans == null) return@Observer helper.onFetchDataError()
            // helper.isRefreshing tells the helper whether this page is the refresh one, and the
            // last argument is false once a page comes back empty, e.g. 10 beans allow another
            // load, 0 do not.
            helper.onFetchDataFinish(beans, helper.isRefreshing, beans.isNotEmpty())
        })
    }
}
