package com.kd.user.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hipi.vm.LifeCircleCallBack
import com.hipi.vm.lazyVm
import com.kd.base.activity.BaseActivity
import com.kd.base.model.mine.BlackListBean
import com.kd.user.R
import com.kd.user.vm.BlackListVm
import kotlinx.android.synthetic.main.user_activity_black_list.*

/**
 * 黑名单: the users one has blocked; removing one unblocks them at the backend.
 */
class BlackListActivity : BaseActivity() {
    private val blackListVm: BlackListVm by lazyVm()
    private val adapter = object : BaseQuickAdapter<BlackListBean, BaseViewHolder>(R.layout.user_item_black_list) {
        override fun convert(helper: BaseViewHolder, item: BlackListBean) {
            helper.setText(R.id.tv_name, item.nickname).addOnClickListener(R.id.tv_remove)
        }
    }

    override fun getLayoutId() = R.layout.user_activity_black_list
    override fun getToolBarTitle() = getString(R.string.mine_black_list)
    override val isToolBarEnable get() = true

    override fun initViewData() {
        rv_black.layoutManager = LinearLayoutManager(this)
        rv_black.adapter = adapter
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.getItem(position)
            blackListVm.removeBlackList(item.uid, LifeCircleCallBack(lifecycle) {
                adapter.remove(adapter.data.indexOf(item))
            })
        }
        blackListVm.getBlackList(0, LifeCircleCallBack(lifecycle) { adapter.setNewData(it) })
    }

    override fun observeLiveData() {
    }
}
