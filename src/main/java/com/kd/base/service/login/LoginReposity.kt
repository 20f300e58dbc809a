/*
 * Lets coroutine code run the login, registration, verification-code and password calls of
 * LoginService. Each method hands its arguments in the same order to the inherited apiService and
 * returns the result untouched. Token login and one-key login share the AutoLoginModel result,
 * while each other login flow has its own model. Nothing is caught here, so HTTP and conversion
 * errors surface at the caller.
 */
package com.kd.base.service.login

import com.hapi.datasource.BaseReposity
import com.kd.base.model.login.AuthCodeLoginModel
import com.kd.base.model.login.AuthorizationLoginModel
import com.kd.base.model.login.AutoLoginModel
import com.kd.base.model.login.BindingModel
import com.kd.base.model.login.LoginModel
import com.kd.base.model.login.RegisterModel

class LoginReposity : BaseReposity<LoginService>() {
    //自动登录
    suspend fun autoLogin(): AutoLoginModel {
        return apiService.autoLogin()
    }

    //一键登录
    suspend fun onekeyLogin(appId: String?, token: String?): AutoLoginModel {
        return apiService.onekeyLogin(appId, token)
    }

    //深度化激活登录时调用
    suspend fun firstActive(): String {
        return apiService.firstActive()
    }

    //手机验证码登录
    suspend fun authcodelogin(phone: String?, vcode: String?): AuthCodeLoginModel {
        return apiService.authcodelogin(phone, vcode)
    }

    //手机号+密码登录
    suspend fun login(userName: String?, password: String?): LoginModel {
        return apiService.login(userName, password)
    }

    //第三方登录
    suspend fun authorizationLogin(
        platform: String?,
        token: String?,
        unionid: String?
    ): AuthorizationLoginModel {
        return apiService.authorizationLogin(platform, token, unionid)
    }

    //获取验证码
    suspend fun sendAuthcode(countryCode: Int, phone: String?, type: Int): String {
        // countryCode and type are non-null Ints and are always sent; only phone can be dropped
        // from the request when null.
        return apiService.sendAuthcode(countryCode, phone, type)
    }

    //修改密码
    suspend fun updatPwd(password: String?, phone: String?, vcode: String?): String {
        return apiService.updatPwd(password, phone, vcode)
    }

    //注册
    suspend fun register(
        password: String?,
        phone: String?,
        vcode: String?,
        invitationCode: String?
    ): RegisterModel {
        // A null invitationCode is omitted from the registration form, so callers can pass null
        // when no code was entered.
        return apiService.register(password, phone, vcode, invitationCode)
    }

    //第三方注册
    suspend fun binding(
        phone: String?,
        platform: String?,
        unionid: String?,
        vcode: String?
    ): BindingModel {
        return apiService.binding(phone, platform, unionid, vcode)
    }


}
