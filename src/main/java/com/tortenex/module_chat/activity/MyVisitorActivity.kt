/*
 * Shows the signed-in user's visitors as a refreshable list and handles taps on rows, on a second
 * per-item action and on a recharge banner. The base RecyclerActivity loads data through
 * fetcherFuc, which asks MyVisitorVm for a page. Results come back on myVisitorListLiveData and
 * are handed to the SmartRecyclerView. Each non-empty result also decides whether the recharge
 * banner is shown. Row taps open the visitor's detail route, and for users whose gender is not "2"
 * an interest lookup runs first. Other taps send a heartbeat for that visitor's uid.
 */
package com.tortenex.module_chat.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kd.base.activity.RecyclerActivity
import com.kd.base.basevm.InterestsVm
import com.kd.base.basevm.SpotOrigin
import com.kd.base.config.WebUrlConfig
import com.kd.base.helper.UserInfoManager
import com.kd.base.model.WebTransportModel
import com.kd.base.model.message.HeartMyModel
import com.hipi.vm.LifeCircleCallBack
import com.hipi.vm.lazyVm
import com.tortenex.module_chat.R
import com.tortenex.module_chat.adapter.MyVisitorAdapter
import com.tortenex.module_chat.vm.MyVisitorVm
import com.quararen.prouter.PRouter
import com.quararen.refresh.SmartRecyclerView

class MyVisitorActivity : RecyclerActivity<HeartMyModel>(), View.OnClickListener {
    internal val myVisitorVm: MyVisitorVm by lazyVm()

    internal val interestsVm: InterestsVm by lazyVm()

    override fun getToolBarTitle(): String = getString(R.string.message_listtitle_myvisitor)

    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersionBar(true, true, false, false)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.activity_myvisitor

    override fun initViewData() {
        // The cast holds only because the adapter property below builds a MyVisitorAdapter. The
        // listener is attached before super.initViewData() runs.
        emptyView.setEmptyTips(R.string.emptyview_myvisitor)
        (adapter as MyVisitorAdapter).setClickListener { _, _, data, isRowClick ->
            if (isRowClick) {
                if (UserInfoManager.getGender() != "2") {
                    // Look up the interest info first, then open the visitor's profile
                    interestsVm.getInterestInfo(
                        SpotOrigin.PAGE_VISITOR.name, LifeCircleCallBack<String>(
                            lifecycle
                        ) {
                            // Navigation happens only inside the callback, so the profile opens
                            // only once the interest lookup reports back through this
                            // lifecycle-bound callback.
                            PRouter.openUrl(
                                this,
                                ARouter.getInstance().build("/user/detail")
                                    .withString("uid", data.uid)
                            )
                        }
                    )
                } else {
                    PRouter.openUrl(
                        this,
                        ARouter.getInstance().build("/user/detail")
                            .withString("uid", data.uid)
                    )
                }
            } else {
                // The same click listener reports non-row taps with isRowClick false. These send a
                // heartbeat to the visitor's uid, and nothing here reloads the list.
                myVisitorVm.heartbeat(data.uid)
            }
        }
        super.initViewData()
    }

    override val adapter: BaseQuickAdapter<HeartMyModel, BaseViewHolder> by lazy {
        MyVisitorAdapter()
    }

    /**
     * The base class passes an Int page, and it is widened to Long for the view model call; for
     * example, page 2 becomes getMyVisitor(2L).
     */
    override val fetcherFuc: ((page: Int) -> Unit) =
        { myVisitorVm.getMyVisitor(it.toLong()) }

    override val layoutManager: RecyclerView.LayoutManager by lazy { LinearLayoutManager(this) }

    override val mSmartRecycler: SmartRecyclerView by lazy {
        findViewById<SmartRecyclerView>(
            R.id.myheart
        )
    }
    override val isToolBarEnable: Boolean
        get() = true

    override fun onResume() {
        // Each return to the foreground reloads the list, so it is fresh again after coming back
        // from a detail or pay page.
        mSmartRecycler.startRefresh()
        super.onResume()
    }

    override fun observeLiveData() {
        myVisitorVm.myVisitorListLiveData.observe(this, Observer {
            mSmartRecycler.onFetchDataFinish(it, true)
            // Load-more is switched off after every result, so the list only changes through
            // refresh.
            adapter.setEnableLoadMore(false)
            // For a null or empty result the banner keeps whatever visibility it already had.
            if (it != null && it.size > 0) {
                // The recharge banner is only offered to non-VIP users whose gender is not "2"
                if (UserInfoManager.getGender() == "2") {
                    findViewById<RelativeLayout>(R.id.recharge).visibility = View.GONE
                } else {
                    // Any VIP value other than "0" counts as VIP and hides the banner.
                    if (UserInfoManager.getVip() != "0") {
                        findViewById<RelativeLayout>(R.id.recharge).visibility = View.GONE
                    } else {
                        findViewById<RelativeLayout>(R.id.recharge).visibility = View.VISIBLE
                        // The listener is set again on each qualifying result; it is the same
                        // activity each time, so this only replaces it.
                        findViewById<RelativeLayout>(R.id.recharge).setOnClickListener(this@MyVisitorActivity)
                    }
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.recharge -> {
                // The pay page gets the user id and PAGE_VISITOR as referrer, passed as a
                // Serializable under the "/web/web_url_model" key.
                WebTransportModel().let { webModel ->
                    webModel.url = WebUrlConfig.USER_H5_PAY
                    webModel.uid = UserInfoManager.getUserId()
                    webModel.referrer = SpotOrigin.PAGE_VISITOR.name
                    PRouter.openUrl(
                        this,
                        ARouter.getInstance().build("/web/H5Pay")
                            .withSerializable("/web/web_url_model", webModel)
                    )
                }
            }
        }
    }
}
