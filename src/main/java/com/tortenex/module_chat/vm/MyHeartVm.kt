/*
 * Fetches the MyHeartModel list for a given lastId from MessageReposity and publishes it through
 * myHeartListLiveData, replacing any earlier value.
 */
package com.tortenex.module_chat.vm

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.hipi.vm.BaseViewModel
import com.kd.base.extension.getRepo
import com.kd.base.model.message.MyHeartModel
import com.kd.base.service.message.MessageReposity

class MyHeartVm(application: Application, bundle: Bundle?) :
    BaseViewModel(application, bundle) {

    val myHeartListLiveData: MutableLiveData<List<MyHeartModel>> by lazy { MutableLiveData<List<MyHeartModel>>() }
    //我的心动
    fun getmyHear(lastId: Long) {
        bg {
            doWork {
                myHeartListLiveData.value = getRepo<MessageReposity>().getmyHear(lastId)
            }
            // Errors are swallowed, so observers keep the previous list and get no failure signal.
            catchError {
            }
        }
    }
}
