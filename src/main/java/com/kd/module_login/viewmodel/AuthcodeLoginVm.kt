package com.kd.module_login.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.hipi.vm.BaseViewModel
import com.kd.base.extension.getRepo
import com.kd.base.extension.toastCenter
import com.kd.base.helper.UserInfoManager
import com.kd.base.helper.im.ImHelper
import com.kd.base.model.BasicUserInfo
import com.kd.base.model.login.AuthCodeLoginModel
import com.kd.base.model.login.LoginModel
import com.kd.base.service.login.LoginReposity

/** Logs in with a phone number and the SMS code sent to it; the backend's refusal is shown. */
class AuthcodeLoginVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    val loginLiveData by lazy { MutableLiveData<AuthCodeLoginModel>() }

    fun authcodeLogin(phone: String, vcode: String) {
        bg {
            doWork {
                val model = getRepo(LoginReposity::class.java).authcodelogin(phone, vcode)
                saveLogin(model.uid, model.token, model.profile, phone)
                loginLiveData.value = model
            }
            catchError { toastCenter(it.message.orEmpty()) }
        }
    }
}

/** Stores a signed-in account (userName too when given) and logs it in to IM. */
fun saveLogin(uid: String, token: String, profile: LoginModel.Profile?, userName: String? = null) {
    val info = UserInfoManager.basicUserInfo ?: BasicUserInfo()
    info.uid = uid
    info.token = token
    info.imSigin = profile?.userSign
    info.vip = profile?.vip
    info.gender = profile?.gender
    info.nickname = profile?.nickname
    info.avatar = profile?.avatar
    userName?.let { info.userName = it }
    UserInfoManager.updateUserInfo(info)
    ImHelper.loginIm(uid, profile?.userSign.orEmpty())
}
