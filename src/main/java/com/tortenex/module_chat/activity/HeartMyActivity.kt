/*
 * Lists who liked me through RecyclerActivity's paging. Page 0 sends cursor 0 to HeartMyVm, and
 * later pages send the recordId of the last row received. Each answer arrives through
 * heartMyListLiveData as groups, which are flattened into one list of rows. A tap on a row's
 * action child passes that row and the adapter to heartbeat.
 */
package com.tortenex.module_chat.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hipi.vm.lazyVm
import com.kd.base.activity.RecyclerActivity
import com.kd.base.model.message.HeartMyModel
import com.quararen.refresh.SmartRecyclerView
import com.tortenex.module_chat.R
import com.tortenex.module_chat.adapter.HeartMyAdapter
import com.tortenex.module_chat.vm.HeartMyVm

/** Who liked me, newest first; liking back marks the row. */
class HeartMyActivity : RecyclerActivity<HeartMyModel.ListBean>() {
    private val heartMyVm: HeartMyVm by lazyVm()
    private var lastId = 0L

    override fun getLayoutId() = R.layout.activity_myvisitor

    override val isToolBarEnable: Boolean
        get() = true

    override fun getToolBarTitle(): String = getString(R.string.message_heart_me)

    override fun initViewData() {
        emptyView.setEmptyTips(R.string.emptyview_heart_me)
        adapter.setOnItemChildClickListener { _, _, position -> heartMyVm.heartbeat(adapter.data[position], adapter) }
        super.initViewData()
        // Starts the first load as soon as the screen is set up.
        mSmartRecycler.startRefresh()
    }

    override val adapter by lazy { HeartMyAdapter() }

    /**
     * Page 0 sends 0 as the cursor, and any other page sends lastId. For example, after an answer
     * whose last row has recordId 57, the next load-more sends 57.
     */
    override val fetcherFuc: (page: Int) -> Unit = { heartMyVm.getHearMy(if (it == 0) 0L else lastId) }

    override val layoutManager: RecyclerView.LayoutManager by lazy { LinearLayoutManager(this) }

    override val mSmartRecycler: SmartRecyclerView by lazy { findViewById<SmartRecyclerView>(R.id.myheart) }

    override fun observeLiveData() {
        heartMyVm.heartMyListLiveData.observe(this) { groups ->
            val rows = groups.flatMap { it.list }
            // An empty answer leaves lastId unchanged.
            rows.lastOrNull()?.let { lastId = it.recordId }
            mSmartRecycler.onFetchDataFinish(rows, true)
        }
    }
}
