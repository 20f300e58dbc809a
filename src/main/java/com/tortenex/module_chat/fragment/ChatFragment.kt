/*
 * Loads the one-to-one chat history through chatVm, once on setup and again on each loadMore call.
 * Each chatListLiveData answer is put at the top of the adapter, and the first non-empty answer
 * also scrolls to the bottom. getChatList receives !loaded, which stays true until a non-empty
 * page arrives.
 */
package com.tortenex.module_chat.fragment

import com.tencent.imsdk.TIMConversationType
import com.tortenex.module_chat.base.BaseChatFragment
import kotlinx.android.synthetic.main.fragment_chat.*

/** The private chat: history is loaded a page at a time, older pages on pull-down. */
class ChatFragment : BaseChatFragment() {
    private var loaded = false

    override fun initViewData() {
        super.initViewData()
        loadMore()
    }

    override fun observeLiveData() {
        super.observeLiveData()
        chatVm.chatListLiveData.observe(this) { list ->
            refreshLayout.finishRefresh()
            // An empty answer still stops the refresh spinner but changes nothing else, and it
            // leaves loaded false.
            if (list.isNullOrEmpty()) return@observe
            // Inserted at index 0 because the fetched messages are older than those shown. For
            // example, 20 fetched messages move the existing rows down by 20.
            mAdapter.mDataSource.addAll(0, list)
            mAdapter.notifyItemRangeInserted(0, list.size)
            if (!loaded) {
                loaded = true
                moveToBottom()
            }
        }
    }

    override fun loadMore() {
        // Nothing is requested while timChatManager is null.
        timChatManager?.let { chatVm.getChatList(it, TIMConversationType.C2C, peerId, !loaded) }
    }
}
