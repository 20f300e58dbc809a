/*
 * Shows the messages tab: header entries that open notices, likes, my likes and visitors, and a
 * paged list of conversations from ConversationVm. Every onResume reloads page 0 and asks for the
 * header counts, passing the last id stored under SPConstant.Message. Answers come back through
 * converListLiveData and infoLiveData. The page field holds the page of the latest request, and
 * the list observer reads it to decide between replacing and appending.
 */
package com.tortenex.module_chat.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.hipi.vm.lazyVm
import com.kd.base.cons.SPConstant
import com.kd.base.fragment.BaseFragment
import com.quararen.cache.MMKVUtils
import com.quararen.prouter.PRouter
import com.tortenex.module_chat.R
import com.tortenex.module_chat.adapter.ConversationAdapter
import com.tortenex.module_chat.mamager.TIMConverManager
import com.tortenex.module_chat.vm.ConversationVm
import kotlinx.android.synthetic.main.fragment_message.*

/** The messages tab: entries to notices, likes and visitors with their counts, then the chats. */
class MessageFragment : BaseFragment() {
    private val conversationVm by lazyVm<ConversationVm>()
    // One manager is reused for every list request.
    private val timConverManager = TIMConverManager()
    private val adapter = ConversationAdapter()
    // The page of the latest request. Page 0 means the answer replaces the list.
    private var page = 0

    override fun getLayoutId() = R.layout.fragment_message

    override fun initViewData() {
        conversationRv.layoutManager = LinearLayoutManager(context)
        conversationRv.adapter = adapter
        // A tap opens the private chat route with the row's peer as the "peer" string extra.
        adapter.setOnItemClickListener { _, _, position ->
            PRouter.openUrl(context, ARouter.getInstance().build("/message/private_chat").withString("peer", adapter.data[position].peer))
        }
        conversationRefresh.setOnRefreshListener { load(0) }
        // Load-more asks for the page after the latest one, for example 2 after pages 0 and 1.
        conversationRefresh.setOnLoadMoreListener { load(page + 1) }
        systemNotice.setOnClickListener { PRouter.openUrl(context, "/message/system_notice") }
        heartMe.setOnClickListener { PRouter.openUrl(context, "/message/hearMy") }
        myHeart.setOnClickListener { PRouter.openUrl(context, "/message/myHear") }
        myVisitor.setOnClickListener { PRouter.openUrl(context, "/message/myVisitor") }
    }

    override fun onResume() {
        super.onResume()
        // Reloads from the first page each time the fragment resumes, so the list and header
        // counts are fetched again.
        load(0)
        conversationVm.getMessageHeaderInfo(MMKVUtils.get(SPConstant.Message.spName).readLong(SPConstant.Message.LASTID))
    }

    private fun load(page: Int) {
        // page is set before the request, so the observer treats the answer by the page that was
        // asked for.
        this.page = page
        conversationVm.getConversationList(timConverManager, page)
    }

    override fun observeLiveData() {
        conversationVm.converListLiveData.observe(this) { list ->
            if (page == 0) adapter.setNewData(list.orEmpty().toMutableList()) else adapter.addData(list.orEmpty())
            conversationRefresh.finishRefresh()
            // A null or empty answer marks that there is no more data; otherwise load-more stays
            // available.
            if (list.isNullOrEmpty()) conversationRefresh.finishLoadMoreWithNoMoreData() else conversationRefresh.finishLoadMore()
        }
        conversationVm.infoLiveData.observe(this) { info ->
            noticeCount.text = info.count.toString()
            // The counts are numbers and are shown as text, next to the notice's text.
            noticeText.text = info.text
            heartMeCount.text = info.heartbeatMeCount.toString()
            visitorCount.text = info.visitorCount.toString()
        }
    }
}
