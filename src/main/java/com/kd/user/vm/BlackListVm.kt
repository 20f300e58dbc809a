/*
 * Loads blocked users and removes a user from that list through MineReposity, running each request
 * in bg/doWork with the loader shown meanwhile and results sent to the caller's
 * LifeCircleCallBack.
 */
package com.kd.user.vm

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.kd.base.extension.getRepo
import com.kd.base.model.mine.BlackListBean
import com.kd.base.service.login.MineReposity

class BlackListVm(application: Application, bundle: Bundle?) :
    BaseViewModel(application, bundle) {


    /**
     *  黑名单列表
     */
    fun getBlackList(lastSequence: Int, lifeCircleCallBack: LifeCircleCallBack<List<BlackListBean>>) {
        bg(
            {

                doWork {
                    showLoadingCall?.invoke(true)
                    val result = getRepo(MineReposity::class.java).getBlackList(lastSequence)
                    showLoadingCall?.invoke(false)
                    lifeCircleCallBack.onSuccess(result)
                }
                // If the repository call throws, the hide call and onSuccess in doWork are
                // skipped, so this block hides the loader itself.
                catchError {
                    showLoadingCall?.invoke(false)
                }
            }
        )
    }

    /**
     *  移除黑名单
     */
    fun removeBlackList(uid: String, lifeCircleCallBack: LifeCircleCallBack<String>) {
        bg(
            {

                doWork {
                    showLoadingCall?.invoke(true)
                    val result = getRepo(MineReposity::class.java).removeBlackList(uid)
                    showLoadingCall?.invoke(false)
                    lifeCircleCallBack.onSuccess(result)
                }
                // Same failure path as getBlackList: without it the loader stays shown after a
                // failed removal.
                catchError {
                    showLoadingCall?.invoke(false)
                }
            }
        )
    }
}
