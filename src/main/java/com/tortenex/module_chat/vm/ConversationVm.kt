/*
 * Loads a chat screen's conversations, header info and system messages in the background and posts
 * each result into its LiveData field. Conversation paging carries a cursor in nextSeq between
 * calls, so a nonzero page relies on an earlier load. Header and system loads ignore errors.
 */
package com.tortenex.module_chat.vm

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.hipi.vm.BaseViewModel
import com.kd.base.extension.getRepo
import com.kd.base.model.message.ConversationItem
import com.kd.base.model.message.MessageHeaderInfoModel
import com.kd.base.model.message.SystemInfoModel
import com.kd.base.service.message.MessageReposity
import com.tortenex.module_chat.mamager.TIMConverManager

class ConversationVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    /**
     * Cursor from the last conversation load, used as the start for any page but 0.
     */
    var nextSeq: Long = 0

    val converListLiveData: MutableLiveData<List<ConversationItem>> by lazy { MutableLiveData<List<ConversationItem>>() }

    val infoLiveData: MutableLiveData<MessageHeaderInfoModel> by lazy { MutableLiveData<MessageHeaderInfoModel>() }
    
    fun getConversationList(timConverManager: TIMConverManager,page:Int) {
        launch({
            // page 0 loads from the start, later pages continue from the stored sequence
            var wrap = timConverManager.getConversation(if(page==0)0L else nextSeq)
            nextSeq = wrap.next
            converListLiveData.value = wrap.list
        },{
            // Posting null on failure lets observers tell an error from an empty list.
            converListLiveData.value=null
        })
    }


    fun getMessageHeaderInfo(lastId: Long) {
        bg(this) {
            doWork {
                val repo = getRepo(MessageReposity::class.java)
                val model = repo.getMessageInfo(lastId)
                infoLiveData.setValue(model)
            }
            catchError { }
        }
    }


    val systemInfoLiveData: MutableLiveData<List<SystemInfoModel>> by lazy { MutableLiveData<List<SystemInfoModel>>() }


    fun getSystemMessage(lastId: Long, page: Int) {
        bg(this) {
            doWork {
                val repo = getRepo(MessageReposity::class.java)
                val list = repo.getSystemMessage(lastId)
                // A null or empty result posts nothing, so observers keep their previous list.
                if (list != null && list.size > 0) {
                    // Reverses the repository order and tags only the first item with the page,
                    // e.g. [a,b,c] becomes [c,b,a] with c.page set.
                    val changList = list.reversed()
                    changList[0].page = page
                    systemInfoLiveData.setValue(changList)
                }
            }
            catchError { }
        }
    }


}
