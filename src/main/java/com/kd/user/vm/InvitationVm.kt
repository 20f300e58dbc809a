/*
 * Three backend calls for the invitation screen, each run in bg, where doWork passes the
 * repository answer to the caller's callback. The first two forward errors to onError. bindInvite
 * instead toasts the error message and manages the loading indicator itself.
 */
package com.kd.user.vm

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.kd.base.extension.getRepo
import com.kd.base.extension.toastCenter
import com.kd.base.model.mine.InvitationBean
import com.kd.base.service.login.MineReposity
import com.kd.base.service.user.UserReposity

class InvitationVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    fun getInvitation(lifeCircleCallBack: LifeCircleCallBack<InvitationBean>) {
        bg {
            doWork { lifeCircleCallBack.onSuccess(getRepo(UserReposity::class.java).getInvitation()) }
            catchError { lifeCircleCallBack.onError(it) }
        }
    }

    /** Counts one share of the invitation. */
    fun statisticsShare(lifeCircleCallBack: LifeCircleCallBack<String>) {
        bg {
            doWork { lifeCircleCallBack.onSuccess(getRepo(UserReposity::class.java).statisticsShare()) }
            catchError { lifeCircleCallBack.onError(it) }
        }
    }

    /** Binds the inviter whose code this is; a refusal shows the backend's message. */
    fun bindInvite(inviteCode: String, lifeCircleCallBack: LifeCircleCallBack<String>) {
        bg {
            doWork {
                // Loading is switched on before the request and switched off on both the success
                // path and the error path.
                showLoadingCall?.invoke(true)
                val result = getRepo(MineReposity::class.java).bingInvite(inviteCode)
                showLoadingCall?.invoke(false)
                lifeCircleCallBack.onSuccess(result)
            }
            catchError {
                showLoadingCall?.invoke(false)
                // The callback hears nothing on failure; a null message gives an empty toast.
                toastCenter(it.message ?: "")
            }
        }
    }
}
