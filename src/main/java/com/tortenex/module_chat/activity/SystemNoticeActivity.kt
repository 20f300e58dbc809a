/*
 * Shows system notices in a plain RecyclerView with pull-to-refresh, loading them through
 * ConversationVm. fetcherFuc sends lastId and a page number to getSystemMessage. Results arrive on
 * systemInfoLiveData: a batch whose first item is page 0 replaces the list and saves its last
 * record id to MMKV, and any other batch is appended. The first non-empty batch scrolls the list
 * to its end.
 */
package com.tortenex.module_chat.activity

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hipi.vm.lazyVm
import com.kd.base.activity.BaseActivity
import com.kd.base.cons.SPConstant
import com.kd.base.model.message.SystemInfoModel
import com.tortenex.module_chat.R
import com.tortenex.module_chat.adapter.SystemNoticeAdapter
import com.tortenex.module_chat.vm.ConversationVm
import com.quararen.cache.MMKVUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SystemNoticeActivity : BaseActivity() {

    private val conversationVm by lazyVm<ConversationVm>()

    /**
     * Record id sent with each request; it is reset to 0 whenever page 0 is requested.
     */
    private var lastId = 0L
    private var page = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_system_tip
    }

    override val isToolBarEnable: Boolean
        get() = true

    override fun getToolBarTitle(): String {
        return getString(R.string.message_system_title)
    }

    override fun initViewData() {
        setImmersionBar(true,true,false,false)
        mSmartRecycler.layoutManager = layoutManager
        mSmartRecycler.adapter = adapter
        // The first load starts here, and each pull-to-refresh requests the current page field
        // again.
        fetcherFuc.invoke(page)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            fetcherFuc.invoke(page)
        }
    }

    /**
     * Left empty so the base class shows no loading indicator; the refresh layout's spinner is the
     * only progress shown.
     */
    override fun showLoading(toShow: Boolean) {
    }

    private var firstLoad: Boolean = true
    override fun observeLiveData() {
        conversationVm.systemInfoLiveData.observe(this, Observer {
            if (it == null) {
                // A null result only disables load-more; an empty list changes nothing except
                // finishing the refresh below.
                adapter.setEnableLoadMore(false)
            } else if (!it.isEmpty()) {
                // The batch is classified by the page field of its first item, not by the page
                // that was requested.
                if (it[0].page == 0) {
                    adapter.setNewData(it)
                    // Remember the last record id of the first page
                    lastId = it.last().recordId
                    MMKVUtils.get(SPConstant.Message.spName)
                        .saveData(SPConstant.Message.LASTID, lastId)
                } else {
                    adapter.addData(it)
                }
                adapter.loadMoreComplete()
                if (firstLoad) {
                    // Jump to the end of the list after the first load
                    findViewById<RecyclerView>(R.id.smartRecycler).scrollToPosition(adapter.itemCount - 1)
                    firstLoad = false
                }
            }
            // Runs for every emission, including null and empty ones, so the refresh spinner
            // always stops.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
        })
    }

    val adapter: BaseQuickAdapter<SystemInfoModel, BaseViewHolder> by lazy {
        SystemNoticeAdapter()
    }

    /**
     * For example, page 0 clears lastId and calls getSystemMessage(0, 0); other pages send the
     * lastId currently held.
     */
    val fetcherFuc: ((page: Int) -> Unit) = {
        if (it == 0) {
            lastId = 0
        }
        conversationVm.getSystemMessage(lastId, it)
    }

    val layoutManager: RecyclerView.LayoutManager by lazy { LinearLayoutManager(this) }

    val mSmartRecycler: RecyclerView by lazy {
        findViewById<RecyclerView>(
            R.id.smartRecycler
        )
    }
}
