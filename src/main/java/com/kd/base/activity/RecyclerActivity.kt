/*
 * initViewData passes the subclass's adapter, layout manager, page fetcher and a lazily made empty
 * view to SmartRecyclerView.setUp. Because this runs from BaseActivity.onCreate right after the
 * content view is set, every abstract property must be ready by then.
 */
package com.kd.base.activity

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kd.base.weigdt.CommonEmptyView
import com.quararen.refresh.SmartRecyclerView

/** A screen holding one paged list: the subclass names its adapter, its fetcher and its list view. */
abstract class RecyclerActivity<T> : BaseActivity() {
    abstract val adapter: BaseQuickAdapter<T, BaseViewHolder>
    abstract val fetcherFuc: (page: Int) -> Unit
    abstract val layoutManager: RecyclerView.LayoutManager
    abstract val mSmartRecycler: SmartRecyclerView

    val emptyView: CommonEmptyView by lazy { CommonEmptyView(this) }

    override fun initViewData() {
        mSmartRecycler.setUp(adapter, layoutManager, emptyView, fetcherFuc)
    }
}
