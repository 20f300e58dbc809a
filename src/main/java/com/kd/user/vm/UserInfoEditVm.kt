/*
 * Loads and saves the user's profile for an edit screen. getUserInfo fetches a UserInfoBean from
 * MineReposity, and setUserInfo sends the fields of a CompleteInfoLabelModel to it. Both calls
 * show a loading indicator around the repository call and report only success through the given
 * LifeCircleCallBack. On failure, each catchError block just hides the indicator, so the callback
 * is never invoked.
 */
package com.kd.user.vm

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.kd.base.extension.getRepo
import com.kd.base.model.mine.CompleteInfoLabelModel
import com.kd.base.model.mine.UserInfoBean
import com.kd.base.service.login.MineReposity

class UserInfoEditVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    fun getUserInfo(lifeCircleCallBack: LifeCircleCallBack<UserInfoBean>) {
        bg {
            doWork {
                showLoadingCall?.invoke(true)
                val userInfo = getRepo(MineReposity::class.java).getUserInfo()
                // The indicator is hidden before the callback runs, so the UI is no longer loading
                // when it receives the data.
                showLoadingCall?.invoke(false)
                lifeCircleCallBack.onSuccess(userInfo)
            }
            catchError {
                showLoadingCall?.invoke(false)
            }
        }
    }

    fun setUserInfo(
        userInfo: CompleteInfoLabelModel, lifeCircleCallBack: LifeCircleCallBack<String>
    ) {
        bg {
            doWork {
                showLoadingCall?.invoke(true)
                // run puts the model's properties in scope, and they are passed by position. If
                // this order or the repository's parameter order changes, values of the same type
                // can end up in the wrong fields without any compile error.
                val result = userInfo.run {
                    getRepo(MineReposity::class.java).setUserInfo(
                        area,
                        annualIncome,
                        avatar,
                        birthday,
                        city,
                        height,
                        expecteds,
                        nickname,
                        province,
                        fates,
                        info,
                        weight,
                        affection,
                        myTags,
                        hobbys,
                        wxNumber,
                        isOpen
                    )
                }
                showLoadingCall?.invoke(false)
                // The string returned by the repository is passed on unchanged.
                lifeCircleCallBack.onSuccess(result)
            }
            catchError {
                showLoadingCall?.invoke(false)
            }
        }
    }

}
