package com.kd.base.basevm

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.kd.base.extension.getRepo
import com.kd.base.extension.toastCenter
import com.kd.base.model.OperationEvent
import com.kd.base.service.home.HomeReposity
import org.greenrobot.eventbus.EventBus

/** The interest gate in front of paid actions (WeChat number, locked photos). */
class InterestsVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    /** Reads the user's interests, then lets the action of the referrer page go on. */
    fun getInterestInfo(referrer: String, callback: LifeCircleCallBack<String>) {
        bg {
            doWork {
                getRepo(HomeReposity::class.java).getInterestInfo()
                callback.onSuccess(referrer)
            }
            catchError { toastCenter(it.message ?: "") }
        }
    }

    /** Unlocks uid's profile unless unlock is 1 already; a new unlock is posted as OperationEvent status 0. */
    fun getInterestInfo(referrer: String, unlock: Int, uid: String, callback: LifeCircleCallBack<String>) {
        if (unlock == 1) {
            callback.onSuccess(referrer)
            return
        }
        bg {
            doWork {
                getRepo(HomeReposity::class.java).unlockInterest(uid)
                EventBus.getDefault().post(OperationEvent().apply {
                    status = 0
                    this.uid = uid
                })
                callback.onSuccess(referrer)
            }
            catchError { toastCenter(it.message ?: "") }
        }
    }
}
