package com.tortenex.module_chat.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hipi.vm.lazyVm
import com.kd.base.activity.RecyclerActivity
import com.kd.base.model.message.MyHeartModel
import com.quararen.refresh.SmartRecyclerView
import com.tortenex.module_chat.R
import com.tortenex.module_chat.adapter.MyHeartAdapter
import com.tortenex.module_chat.vm.MyHeartVm

/** The people I liked, newest first. */
class MyHeartActivity : RecyclerActivity<MyHeartModel>() {
    private val myHeartVm: MyHeartVm by lazyVm()
    private var lastId = 0L

    override fun getLayoutId() = R.layout.activity_myvisitor

    override val isToolBarEnable: Boolean
        get() = true

    override fun getToolBarTitle(): String = getString(R.string.message_my_heart)

    override fun initViewData() {
        emptyView.setEmptyTips(R.string.emptyview_my_heart)
        super.initViewData()
        // Starts the first load as soon as the screen is set up.
        mSmartRecycler.startRefresh()
    }

    override val adapter by lazy { MyHeartAdapter() }

    /**
     * Page 0 sends 0, and any other page sends lastId. For example, an answer ending with recordId
     * 57 makes the next load-more send 57.
     */
    override val fetcherFuc: (page: Int) -> Unit = { myHeartVm.getmyHear(if (it == 0) 0L else lastId) }

    override val layoutManager: RecyclerView.LayoutManager by lazy { LinearLayoutManager(this) }

    override val mSmartRecycler: SmartRecyclerView by lazy { findViewById<SmartRecyclerView>(R.id.myheart) }

    override fun observeLiveData() {
        myHeartVm.myHeartListLiveData.observe(this) { rows ->
            rows.lastOrNull()?.let { lastId = it.recordId }
            // lastId was just taken from the answer's last row; an empty answer leaves it
            // unchanged.
            mSmartRecycler.onFetchDataFinish(rows, true)
        }
    }
}
