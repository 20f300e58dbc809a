/*
 * Loads a page of HeartMyModel data into heartMyListLiveData for observers to read. It also sends
 * a heartbeat for one list entry, then marks that entry locally and redraws the adapter. Both
 * calls run inside the base view model's bg/doWork/catchError blocks, and heartbeat switches
 * showLoadingCall on and off around its request.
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
import com.tortenex.module_chat.adapter.HeartMyAdapter

class HeartMyVm(application: Application, bundle: Bundle?) :
    BaseViewModel(application, bundle) {

    val heartMyListLiveData: MutableLiveData<ArrayList<HeartMyModel>> by lazy { MutableLiveData<ArrayList<HeartMyModel>>() }

    fun getHearMy(lastId: Long) {
        bg {
            doWork {
                // Replaces the whole value with the page for lastId; because catchError is empty,
                // a failed request leaves the previous list unchanged.
                heartMyListLiveData.value = getRepo<MessageReposity>().getHearMy(lastId)
            }
            catchError {
            }
        }
    }

    fun heartbeat(bean: HeartMyModel.ListBean, heartAdapter: HeartMyAdapter) {
        bg {
            doWork {
                showLoadingCall?.invoke(true)
                getRepo<UserReposity>().heartbeat(bean.uid)
                // Set only after the request returns without throwing, so a failure skips this and
                // the redraw, and only hides the loading indicator.
                bean.heartbeat = 1
                heartAdapter.notifyDataSetChanged()
                showLoadingCall?.invoke(false)
            }
            catchError {
                showLoadingCall?.invoke(false)
            }
        }
    }
}
