/*
 * Loads visitor records from the message repository into a LiveData that observers read, and sends
 * a heartbeat for a user while toggling the loading callback.
 */
package com.tortenex.module_chat.vm

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.hipi.vm.BaseViewModel
import com.kd.base.extension.getRepo
import com.kd.base.model.message.HeartMyModel
import com.kd.base.service.message.MessageReposity
import com.kd.base.service.user.UserReposity

class MyVisitorVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    val myVisitorListLiveData: MutableLiveData<ArrayList<HeartMyModel>> by lazy {
        MutableLiveData<ArrayList<HeartMyModel>>()
    }
    fun getMyVisitor(lastId: Long){
        bg{
            doWork {
                getRepo(MessageReposity::class.java).getMyVisitor(lastId).run { myVisitorListLiveData.value = this }
            }
            // On failure the stack trace is only printed, and the LiveData keeps its earlier
            // value.
            catchError { System.err.println(it.stackTraceToString()) }
        }
    }

    fun heartbeat(uid: String) {
        bg{
            doWork {
                showLoadingCall?.invoke(true)
                getRepo(UserReposity::class.java).heartbeat(uid)
                showLoadingCall?.invoke(false)
            }
            // Hides the loading indicator here too, because a throwing heartbeat call skips the
            // line after it.
            catchError { showLoadingCall?.invoke(false) }
        }
    }
}
