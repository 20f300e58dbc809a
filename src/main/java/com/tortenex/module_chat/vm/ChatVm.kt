/*
 * View-model for a chat screen that pages messages from TIMChatManager into LiveData and fetches
 * the peer's IM status on the first load. Its other methods run repository calls for reporting,
 * blacklisting and the user's own info. Report and blacklist also toggle the shared loading
 * callback.
 */
package com.tortenex.module_chat.vm

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.hipi.vm.BaseViewModel
import com.kd.base.extension.getRepo
import com.kd.base.extension.toastCenter
import com.kd.base.helper.im.bean.MessageInfo
import com.kd.base.model.message.ImStatusModel
import com.kd.base.model.user.MineWechatBean
import com.kd.base.service.message.MessageReposity
import com.kd.base.service.user.UserReposity
import com.tortenex.module_chat.R
import com.tortenex.module_chat.mamager.TIMChatManager
import com.quararen.ut.AppCache
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMMessage

class ChatVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    val chatListLiveData by lazy { MutableLiveData<List<MessageInfo>>() }
    /**
     * Paging cursor passed to the next load, where null starts from the beginning. It moves only
     * when a batch is non-empty, so an empty result keeps the previous position.
     */
    var lastMsg: TIMMessage? = null
    val userinfoLiveData by lazy { MutableLiveData<MineWechatBean>() }
    val imStatusLiveData by lazy { MutableLiveData<ImStatusModel>() }


    /**
     * 获取消息列表
     */
    fun getChatList(
        timChatManager: TIMChatManager,
        type: TIMConversationType,
        conversationId: String,
        isInit: Boolean
    ) {
        // If loading fails, observers receive null instead of a list, so they must handle both.
        launch({
            val loadChatMessages =
                timChatManager.loadChatMessages(type, conversationId, lastMsg)
            if (loadChatMessages.size > 0) {
                lastMsg = loadChatMessages[0].timMessage
            }
            // Posts a copied list before the manager's messageList is cleared on the next line.
            chatListLiveData.value = loadChatMessages.toList()
            timChatManager.messageList.clear()
            // The peer status is requested only on the initial load, using the conversation id as
            // the user id.
            if (isInit) {
                imStatus(conversationId)
            }
        }, { chatListLiveData.value = null })
    }

    /**
     * 投诉
     */
    fun tipoff(imUserId: String, text: String) = bg {
        doWork {
            showLoadingCall?.invoke(true)
            getRepo(UserReposity::class.java).tipoff(imUserId, text)
            showLoadingCall?.invoke(false)
            toastCenter(AppCache.getContext().getString(R.string.report_success))
        }
        // Hides the loading indicator when the request throws before reaching the hide call in
        // doWork.
        catchError {
            showLoadingCall?.invoke(false)
        }
    }

    /**
     * 加入黑名单
     */
    fun joinBlacklist(imUserId: String) = bg {
        doWork {
            showLoadingCall?.invoke(true)
            getRepo(UserReposity::class.java).joinBlacklist(imUserId)
            showLoadingCall?.invoke(false)
            toastCenter(AppCache.getContext().getString(R.string.blacklist_success))
        }
        catchError {
            showLoadingCall?.invoke(false)
        }
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo() = bg {
        doWork {
            userinfoLiveData.value = getRepo(UserReposity::class.java).getUserInfo()
        }
    }

    /**
     * im 对方状态
     */
    fun imStatus(uid: String) = bg {
        doWork {
            imStatusLiveData.value = getRepo(MessageReposity::class.java).imStatus(uid)
        }
    }

}
