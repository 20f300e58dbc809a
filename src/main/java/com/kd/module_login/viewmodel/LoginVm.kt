/*
 * Runs the login and logout flows: login fetches a LoginModel through LoginReposity in the
 * background, merges its fields into the stored BasicUserInfo, publishes the model through
 * loginLiveData and saves the merged info with UserInfoManager. Logout resets the stored info, and
 * one overload also relaunches the app.
 */
package com.kd.module_login.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.hipi.vm.BaseViewModel
import com.kd.base.extension.getRepo
import com.kd.base.helper.UserInfoManager
import com.kd.base.helper.im.ImHelper
import com.kd.base.model.BasicUserInfo
import com.kd.base.model.login.LoginModel
import com.kd.base.service.login.LoginReposity

class LoginVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    val loginLiveData by lazy {
        MutableLiveData<LoginModel>()
    }

    fun login(userName: String, password: String) {
        bg {
            doWork {
                showLoadingCall?.invoke(true)
                val repository = getRepo(LoginReposity::class.java)
                val loginModel = repository.login(userName, password)
                // Starts from the stored info when there is one, so fields this call leaves unset,
                // such as the token when isInitial is false, keep their earlier values.
                val basicUserInfo = UserInfoManager.basicUserInfo ?: BasicUserInfo()
                basicUserInfo.uid = loginModel?.uid
                basicUserInfo.gender = loginModel?.profile?.gender
                basicUserInfo.nickname = loginModel?.profile?.nickname
                basicUserInfo.avatar = loginModel?.profile?.avatar
                basicUserInfo.userName = userName

                // Only an initial-flagged model copies the token, IM signature and vip flag into
                // the stored info and starts the IM login; otherwise the model is just published.
                if (!loginModel!!.isInitial) {
                    loginLiveData.value = loginModel
                } else {
                    basicUserInfo.token = loginModel?.token
                    basicUserInfo.imSigin = loginModel?.profile?.userSign
                    basicUserInfo.vip = loginModel?.profile?.vip
                    ImHelper.loginIm(loginModel?.uid!!, loginModel?.profile?.userSign!!)
                    loginLiveData.value = loginModel
                }
                UserInfoManager.updateUserInfo(basicUserInfo)
                showLoadingCall?.invoke(false)
            }
            catchError {
                showLoadingCall?.invoke(false)
            }
        }
    }

    fun logout() {
        bg {
            doWork {
                // Replaces the stored info with a newly built BasicUserInfo, dropping the uid,
                // token and other values set at login.
                UserInfoManager.updateUserInfo(BasicUserInfo())
            }
        }
    }

    /** Logs out and starts the app again at its first screen. */
    fun logout(activity: Activity) {
        // The reset is requested first; the launch intent with NEW_TASK and CLEAR_TASK then clears
        // the current task and opens the package's launch activity in a new one.
        logout()
        activity.startActivity(
            activity.packageManager.getLaunchIntentForPackage(activity.packageName)!!
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

}
