package com.kd.base.basevm

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.kd.base.extension.getRepo
import com.kd.base.extension.toastCenter
import com.kd.base.model.OperationEvent
import com.kd.base.model.UnlockModel
import com.kd.base.service.home.HomeReposity
import org.greenrobot.eventbus.EventBus

/** The gate before a paid action: the callback runs once the user may go on. */
class InterestsVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    val unlockStatusLiveData by lazy { MutableLiveData<UnlockModel>() }

    fun getUnlockStatus(uid: String) = bg {
        doWork { unlockStatusLiveData.value = getRepo(HomeReposity::class.java).getUnlock(uid) }
    }

    fun getInterestInfo(referrer: String, callback: LifeCircleCallBack<String>) = bg {
        doWork {
            getRepo(HomeReposity::class.java).getInterestInfo()
            callback.onSuccess(referrer)
        }
        catchError { toastCenter(it.message ?: "") }
    }

    /** A locked peer (unlock != 1) is unlocked first, which the open screens hear as OperationEvent status 0. */
    fun getInterestInfo(referrer: String, unlock: Int, uid: String, callback: LifeCircleCallBack<String>) = bg {
        doWork {
            if (unlock != 1) {
                getRepo(HomeReposity::class.java).unlockInterest(uid)
                EventBus.getDefault().post(OperationEvent().apply { status = 0; setUid(uid) })
            }
            callback.onSuccess(referrer)
        }
        catchError { toastCenter(it.message ?: "") }
    }
}
