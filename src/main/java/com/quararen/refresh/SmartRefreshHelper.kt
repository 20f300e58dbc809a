/*
 * Connects a SmartRefreshLayout's pull-to-refresh and load-more gestures to a paging callback, and
 * puts the fetched pages into a BaseQuickAdapter. Each request records the page number it passes
 * to loadData. Only a successful onFetchDataFinish moves lastPage forward from that number, so a
 * failed load-more asks for the same page again.
 */
package com.quararen.refresh

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Pages a list: refresh() and load-more ask loadData for a page, and the answer comes back through
 * onFetchDataFinish or onFetchDataError. Pages are numbered from pageIndex; loadData gets the number
 * of the last page loaded (pageIndex - 1 on a refresh), so the wanted page is one more.
 */
class SmartRefreshHelper<T>(
    private val adapter: BaseQuickAdapter<T, *>,
    listView: RecyclerView,
    private val refreshLayout: SmartRefreshLayout,
    emptyView: View,
    private val pageIndex: Int,
    openRefresh: Boolean,
    openLoadMore: Boolean,
    private val loadData: (Int) -> Unit
) {
    /**
     * The last page shown. It starts one below pageIndex, so the first load-more passes pageIndex
     * - 1 and asks for pageIndex.
     */
    private var lastPage = pageIndex - 1
    /**
     * The number passed to loadData by the pending request. onFetchDataFinish turns it into the
     * new lastPage.
     */
    private var requested = lastPage

    /** Whether the page being loaded starts the list again. */
    var isRefreshing = false
        private set

    init {
        adapter.setEmptyView(emptyView)
        refreshLayout.setEnableRefresh(openRefresh)
        refreshLayout.setOnRefreshListener { refresh() }
        if (openLoadMore) refreshLayout.setOnLoadMoreListener { loadMore() }
    }

    fun refresh() {
        isRefreshing = true
        // Turns load-more back on, since finishLoadMoreWithNoMoreData in onFetchDataFinish may
        // have switched it off.
        refreshLayout.setNoMoreData(false)
        requested = pageIndex - 1
        loadData(requested)
    }

    private fun loadMore() {
        isRefreshing = false
        requested = lastPage
        loadData(requested)
    }

    /** Shows a page: it replaces the list when isRefresh, else is added to it; hasMore says whether another page may follow. */
    fun onFetchDataFinish(data: List<T>, isRefresh: Boolean, hasMore: Boolean) {
        if (isRefresh) adapter.setNewData(data) else adapter.addData(data)
        // Example: with pageIndex 1 and two pages loaded, lastPage is 2. A load-more passes 2, and
        // success makes lastPage 3. A refresh passes 0, and success resets lastPage to 1.
        lastPage = requested + 1
        isRefreshing = false
        refreshLayout.finishRefresh()
        if (hasMore) refreshLayout.finishLoadMore() else refreshLayout.finishLoadMoreWithNoMoreData()
    }

    fun onFetchDataError() {
        isRefreshing = false
        // Both spinners stop with a failure flag. lastPage is left unchanged, so the next
        // load-more repeats the failed page.
        refreshLayout.finishRefresh(false)
        refreshLayout.finishLoadMore(false)
    }
}
