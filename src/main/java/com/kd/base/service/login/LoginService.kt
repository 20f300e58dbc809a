/*
 * Declares the Retrofit endpoints behind account access: token, one-key, mobile-code, password and
 * third-party login, SMS code sending, password reset, registration, third-party binding and
 * activation. The paths span three prefixes: authz for every login, inform for SMS, and social for
 * activation and account changes. Every call that takes arguments is form-encoded, so Retrofit
 * simply omits a nullable field whose value is null.
 */
package com.kd.base.service.login

import com.kd.base.model.login.AuthCodeLoginModel
import com.kd.base.model.login.AuthorizationLoginModel
import com.kd.base.model.login.AutoLoginModel
import com.kd.base.model.login.BindingModel
import com.kd.base.model.login.LoginModel
import com.kd.base.model.login.RegisterModel
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface LoginService {

    //自动登录
    @GET("tortenex-authz/authz/login/token")
    suspend fun autoLogin(): AutoLoginModel

    //一键登录
    @FormUrlEncoded
    @POST("tortenex-authz/authz/login/hotkey")
    suspend fun onekeyLogin(
        @Field("appId") appId: String?,
        @Field("token") token: String?
    ): AutoLoginModel

    //深度化激活登录时调用
    @POST("tortenex-social/social/app/active")
    suspend fun firstActive(): String

    //手机验证码登录
    @FormUrlEncoded
    @POST("tortenex-authz/authz/login/mobile")
    suspend fun authcodelogin(
        @Field("phone") phone: String?,
        @Field("vcode") vcode: String?
    ): AuthCodeLoginModel

    //手机号+密码登录
    @FormUrlEncoded
    @POST("tortenex-authz/authz/login/jwt")
    suspend fun login(
        @Field("username") userName: String?,
        @Field("password") password: String?
    ): LoginModel

    //第三方登录
    @FormUrlEncoded
    @POST("tortenex-authz/authz/login/unionid")
    suspend fun authorizationLogin(
        @Field("platform") platform: String?,
        @Field("token") token: String?,
        @Field("unionid") unionid: String?
    ): AuthorizationLoginModel

    //获取验证码
    @FormUrlEncoded
    @POST("tortenex-inform/inform/sms/send")
    suspend fun sendAuthcode(
        @Field("countryCode") countryCode: Int,
        @Field("phone") phone: String?,
        @Field("type") type: Int
    ): String

    //修改密码
    @FormUrlEncoded
    @POST("tortenex-social/social/account/resetPwd")
    suspend fun updatPwd(
        @Field("password") password: String?, @Field("phone") phone: String?,
        @Field("vcode") vcode: String?
    ): String


    //注册
    @FormUrlEncoded
    @POST("tortenex-social/social/account/register")
    suspend fun register(
        @Field("password") password: String?, @Field("phone") phone: String?,
        @Field("vcode") vcode: String?,
        @Field("invitationCode") invitationCode: String?
    ): RegisterModel

    //第三方账号绑定
    @FormUrlEncoded
    @POST("tortenex-social/social/account/bind")
    suspend fun binding(
        @Field("phone") phone: String?, @Field("platform") platform: String?,
        @Field("unionid") unionid: String?,
        @Field("vcode") vcode: String?
    ): BindingModel
}
