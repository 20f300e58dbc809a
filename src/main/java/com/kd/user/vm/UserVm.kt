/*
 * Each public method starts work through BaseViewModel's bg, doWork and catchError, fetches one
 * result from UserReposity, and delivers it to the caller's LifeCircleCallBack or, for getMine, to
 * mineLiveData. showLoadingCall is switched on before each request and off after it, and
 * catchError switches it off again when the request throws. On failure nothing reaches a callback
 * or LiveData, so callers only hear about success.
 */
package com.kd.user.vm

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.kd.base.extension.getRepo
import com.kd.base.extension.toastCenter
import com.kd.base.model.user.MineBean
import com.kd.base.model.user.UserDetailBean
import com.kd.base.service.user.UserReposity
import com.kd.user.R
import com.quararen.ut.AppCache

/**
 * @description 用户vm
 *
 **/
class UserVm(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    /**
     * Created on first access; profile observers read it here because getMine returns nothing.
     */
    val mineLiveData: MutableLiveData<MineBean> by lazy { MutableLiveData<MineBean>() }

    /**
     * 获取用户详情
     * @param uid String
     * @param lifeCircleCallBack LifeCircleCallBack<UserDetailBean>
     */
    fun getUserDetail(
        uid: String,
        lifeCircleCallBack: LifeCircleCallBack<UserDetailBean>
    ) {
        bg {
            doWork {
                // Loading is hidden before onSuccess runs, so the callback sees the indicator
                // already off.
                showLoadingCall?.invoke(true)
                val result = getRepo(UserReposity::class.java).getUserDetail(uid)
                showLoadingCall?.invoke(false)
                lifeCircleCallBack.onSuccess(result)
            }
            // Only hides loading, and lifeCircleCallBack is never told about the failure.
            catchError {
                showLoadingCall?.invoke(false)
            }
        }
    }


    /**
     * 获取个人信息
     */
    fun getMine() {
        bg {
            doWork {
                showLoadingCall?.invoke(true)
                val result = getRepo(UserReposity::class.java).getMine()
                showLoadingCall?.invoke(false)
                // LiveData.setValue must run on the main thread, so this assignment depends on
                // where doWork runs its block.
                mineLiveData.value = result
            }
            catchError {
                showLoadingCall?.invoke(false)
            }
        }
    }

    fun heartbeat(uid: String, lifeCircleCallBack: LifeCircleCallBack<String>) {
        bg {
            doWork {
                // The suspending body is in heartbeatWork, which does not hide loading if the
                // request throws; this catchError does.
                heartbeatWork(uid, lifeCircleCallBack)
            }
            catchError {
                showLoadingCall?.invoke(false)
            }
        }
    }


    /**
     * 举报
     *
     */
    fun tipoff(imUserId: String, text: String, lifeCircleCallBack: LifeCircleCallBack<String>) {
        bg {
            doWork {
                showLoadingCall?.invoke(true)
                val result = getRepo(UserReposity::class.java).tipoff(imUserId, text)
                showLoadingCall?.invoke(false)
                lifeCircleCallBack.onSuccess(result)
                // The toast comes after onSuccess and is skipped whenever the request throws.
                toastCenter(AppCache.getContext().getString(R.string.report_success))
            }
            catchError {
                showLoadingCall?.invoke(false)
            }
        }
    }


    fun obtainWeChat(userId: String, lifeCircleCallBack: LifeCircleCallBack<String>) {
        bg {
            doWork {
                showLoadingCall?.invoke(true)
                val result = getRepo(UserReposity::class.java).obtainWeChat(userId)
                showLoadingCall?.invoke(false)
                lifeCircleCallBack.onSuccess(result)
            }
            catchError {
                showLoadingCall?.invoke(false)
            }
        }
    }
}
