/*
 * Suspending UserVm extension that fetches the heartbeat for uid from UserReposity, showing
 * loading around the call, then hands the result to the callback.
 */
package com.kd.user.vm

import com.hipi.vm.LifeCircleCallBack
import com.kd.base.extension.getRepo
import com.kd.base.service.user.UserReposity

suspend fun UserVm.heartbeatWork(uid: String, lifeCircleCallBack: LifeCircleCallBack<String>) {
    showLoadingCall?.invoke(true)
    val result = getRepo(UserReposity::class.java).heartbeat(uid)
    showLoadingCall?.invoke(false)
    lifeCircleCallBack.onSuccess(result)
}
