/*
 * Runs the VIP query in bg. doWork passes the UserReposity answer to onSuccess, and catchError
 * passes a thrown error to onError.
 */
package com.quararen.module_webview.vm

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.kd.base.extension.getRepo
import com.kd.base.model.user.VipBean
import com.kd.base.service.user.UserReposity

class VipQueryVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    /** Asks the backend for the user's VIP state. */
    fun getVip(call: LifeCircleCallBack<VipBean>) {
        bg {
            doWork { call.onSuccess(getRepo(UserReposity::class.java).getVip()) }
            catchError { call.onError(it) }
        }
    }
}
