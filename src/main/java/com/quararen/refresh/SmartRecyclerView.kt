/*
 * Wraps a RecyclerView in a SmartRefreshLayout. setUp must come first, because it stores the
 * adapter and the fetcher and hooks up load more. A refresh asks for page 0 and load more asks for
 * page + 1. onFetchDataFinish turns each answer into rows and advances page only when a later page
 * brings rows.
 */
package com.quararen.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * A pull-to-refresh list that asks its fetcher for page 0 on refresh and for the next page when
 * the adapter reaches its end; each answer comes back through onFetchDataFinish.
 */
class SmartRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val refreshLayout = SmartRefreshLayout(context)
    val recyclerView = RecyclerView(context)
    private var adapter: BaseQuickAdapter<Any, *>? = null
    private var emptyView: View? = null
    /**
     * A no-op until setUp, so a refresh before that fetches nothing.
     */
    private var fetcher: (Int) -> Unit = {}
    private var page = 0

    init {
        refreshLayout.addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(refreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        refreshLayout.setOnRefreshListener { fetcher(0) }
    }

    @Suppress("UNCHECKED_CAST")
    fun setUp(adapter: BaseQuickAdapter<*, *>, layoutManager: RecyclerView.LayoutManager, emptyView: View?, fetcher: (Int) -> Unit) {
        this.adapter = adapter as BaseQuickAdapter<Any, *>
        this.emptyView = emptyView
        this.fetcher = fetcher
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        adapter.setOnLoadMoreListener({ fetcher(page + 1) }, recyclerView)
    }

    fun startRefresh() {
        refreshLayout.autoRefresh()
    }

    /** A refresh replaces the rows, a later page is appended; an empty page ends loading more. */
    @Suppress("UNCHECKED_CAST")
    fun onFetchDataFinish(data: List<*>?, showEmpty: Boolean) {
        // Answers that arrive before setUp are dropped.
        val adapter = this.adapter ?: return
        val rows = (data ?: emptyList<Any>()) as List<Any>
        if (refreshLayout.isRefreshing) {
            page = 0
            // A copy is handed over so that addData can grow it even when the fetcher returned a
            // read-only list.
            adapter.setNewData(ArrayList(rows))
            // A null answer ends the refresh as failed and clears the rows.
            refreshLayout.finishRefresh(data != null)
        } else if (rows.isNotEmpty()) {
            // For example, at page 2 load more asks for page 3. Ten rows move page to 3, while an
            // empty answer leaves it at 2 and ends loading more.
            page++
            adapter.addData(rows)
        }
        if (rows.isEmpty()) adapter.loadMoreEnd(true) else adapter.loadMoreComplete()
        if (showEmpty && adapter.data.isEmpty()) emptyView?.let { adapter.setEmptyView(it) }
    }
}
