/*
 * Search screen: tapping tv_search sends the trimmed text of et_search with page "1" to SearchVm,
 * whose live data replaces the whole result list. Each row shows avatar, nickname, age and city,
 * and opens /user/detail with the row's uid. No search runs until the button is tapped, and
 * results reach the list only through observeLiveData.
 */
package com.tortenex.module_home

import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hipi.vm.lazyVm
import com.kd.base.activity.BaseActivity
import com.kd.base.model.user.SearchBean
import com.kd.base.weigdt.CommonEmptyView
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.tortenex.module_home.vm.SearchVm

/** Finds users by nickname or ID; a result opens that user's profile. */
class SearchActivity : BaseActivity() {
    private val searchVm by lazyVm<SearchVm>()
    private val adapter = SearchAdapter()

    override val isToolBarEnable: Boolean get() = true

    override fun getToolBarTitle(): String = getString(R.string.home_search)

    override fun getLayoutId() = R.layout.home_activity_search

    override fun initViewData() {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Shown whenever the adapter holds no rows, including before the first search.
        adapter.setEmptyView(CommonEmptyView(this))
        findViewById<android.view.View>(R.id.tv_search).setOnClickListener {
            // Blank input is sent as an empty string; only page "1" is ever requested here, so
            // results are not paged.
            searchVm.getSearchData(findViewById<EditText>(R.id.et_search).text.toString().trim(), "1")
        }
    }

    override fun observeLiveData() {
        // setNewData replaces rather than appends, so each search shows only its own results.
        searchVm.searchLiveData.observe(this, Observer { adapter.setNewData(it) })
    }

    class SearchAdapter : BaseQuickAdapter<SearchBean, BaseViewHolder>(R.layout.home_item_search, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: SearchBean) {
            helper.setText(R.id.tv_name, item.nickname)
            // A null city leaves only the age part: age 25 with no city gives "25" plus the suffix
            // and a trailing space.
            helper.setText(R.id.tv_info, "${item.age}岁 ${item.city ?: ""}")
            // The avatar is drawn circle-cropped into iv_face.
            ImageLoader.with(helper.itemView.context).url(item.avatar).transform(CircleCrop())
                .into(helper.itemView.findViewById<ImageView>(R.id.iv_face))
            helper.itemView.setOnClickListener {
                // The row's uid travels to the profile screen as the "uid" string extra.
                PRouter.openUrl(it.context, ARouter.getInstance().build("/user/detail").withString("uid", item.uid))
            }
        }
    }
}
