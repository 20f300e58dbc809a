/*
 * Binds a phone number to a platform account: it requests an SMS auth code, then submits the
 * binding and merges the result into the stored user info. Each call runs inside bg with doWork
 * and catchError, showing the loading indicator around the repository call. The auth-code result
 * goes to the passed callback, and the binding model is posted to bindingLiveData.
 */
package com.kd.module_login.viewmodel

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.kd.base.extension.getRepo
import com.kd.base.helper.UserInfoManager
import com.kd.base.model.BasicUserInfo
import com.kd.base.model.login.BindingModel
import com.kd.base.service.login.LoginReposity

class BindingVm(application: Application, bundle: Bundle?): BaseViewModel(application, bundle) {
    val bindingLiveData by lazy { MutableLiveData<BindingModel>() }

    fun sendAuthcode(phone: String, call: LifeCircleCallBack<String>) {
        bg({
            doWork {
                showLoadingCall?.invoke(true)
                val result = getRepo(LoginReposity::class.java).sendAuthcode(86, phone, 1)
                showLoadingCall?.invoke(false)
                call.onSuccess(result)
            }
            // On failure only the loading indicator is cleared, and the callback is never invoked.
            catchError {
                showLoadingCall?.invoke(false)
            }
        })
    }

    fun binding(phone: String, platform: String, unionid: String, vcode: String) {
        bg({
            doWork {
                showLoadingCall?.invoke(true)
                val model = getRepo(LoginReposity::class.java).binding(phone, platform, unionid, vcode)
                // Falls back to a new BasicUserInfo when none is stored, so uid and userName are
                // still written.
                val userInfo = UserInfoManager.getBasicUserInfo() ?: BasicUserInfo()
                userInfo.uid = model.uid
                userInfo.userName = phone
                // Token, IM sign and profile fields are overwritten only when isInitial is true;
                // otherwise the stored values are kept.
                if(model.isInitial) {
                    userInfo.token = model.token
                    userInfo.imSigin = model.profile?.userSign
                    userInfo.vip = model.profile?.vip
                    userInfo.gender = model.profile?.gender
                    userInfo.avatar = model.profile?.avatar
                }
                UserInfoManager.updateUserInfo(userInfo)
                bindingLiveData.value = model
                showLoadingCall?.invoke(false)
            }
            catchError {
                showLoadingCall?.invoke(false)
            }
        })
    }
}
