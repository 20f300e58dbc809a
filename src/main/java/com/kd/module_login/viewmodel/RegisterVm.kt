/*
 * Drives registration and verification-code requests through LoginReposity in the background,
 * showing the loading indicator around each request. Register stores the returned uid, with the
 * phone number as userName, in the stored BasicUserInfo, then publishes the RegisterModel through
 * registerLiveData. sendAuthcode hands the repository's string result to the caller's callback.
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
import com.kd.base.model.login.RegisterModel
import com.kd.base.service.login.LoginReposity

class RegisterVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    val registerLiveData by lazy {
        MutableLiveData<RegisterModel>()
    }

    fun register(pwd: String, phone: String, vcode: String, invitationCode: String) {
        bg {
            doWork {
                showLoadingCall?.invoke(true)
                val repository = getRepo(LoginReposity::class.java)
                val registerModel = repository.register(pwd, phone, vcode, invitationCode)
                val basicUserInfo = UserInfoManager.basicUserInfo ?: BasicUserInfo()
                basicUserInfo.uid = registerModel?.uid
                basicUserInfo.userName = phone
                // The token is stored only when the model is flagged initial; otherwise any token
                // already in the stored info is kept.
                if (registerModel!!.isInitial) {
                    basicUserInfo.token = registerModel.token
                }
                UserInfoManager.updateUserInfo(basicUserInfo)
                // Published after the merged info is saved, the reverse of the order LoginVm uses.
                registerLiveData.value = registerModel
                showLoadingCall?.invoke(false)
            }
            catchError {
                showLoadingCall?.invoke(false)
            }
        }
    }

    fun sendAuthcode(phone: String, call: LifeCircleCallBack<String>) {
        bg {
            doWork {
                showLoadingCall?.invoke(true)
                val repository = getRepo(LoginReposity::class.java)
                val authcode = repository.sendAuthcode(86, phone, 0)
                showLoadingCall?.invoke(false)
                // Called after the loading indicator is hidden; if the request throws, this line
                // is skipped and the callback never hears of it.
                call.onSuccess(authcode)
            }
            catchError {
                showLoadingCall?.invoke(false)
            }
        }
    }

}
