package com.kd.lan

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.hipi.vm.BaseViewModel
import com.kd.base.extension.getRepo
import com.kd.base.extension.toastCenter
import com.kd.base.helper.UserInfoManager
import com.kd.base.model.BasicUserInfo
import com.kd.base.model.login.AuthorizationLoginModel
import com.kd.base.model.login.AutoLoginModel
import com.kd.base.service.login.LoginReposity
import com.kd.module_login.viewmodel.saveLogin
import com.quararen.ut.AppUtil

/**
 * Start-up: a stored user with a token logs in again by token (autoLoginLiveData); without one,
 * or when that fails, the login buttons are asked for (jumpLoginLiveData).
 */
class SplashVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    val autoLoginLiveData = MutableLiveData<AutoLoginModel>()
    val jumpLoginLiveData = MutableLiveData<Boolean>()
    val authorizationLoginLiveData = MutableLiveData<AuthorizationLoginModel>()

    init {
        if (UserInfoManager.getBasicUserInfo()?.token.isNullOrEmpty()) {
            jumpLoginLiveData.value = true
        } else {
            bg {
                doWork { autoLoginLiveData.value = getRepo(LoginReposity::class.java).autoLogin() }
                catchError { jumpLoginLiveData.value = true }
            }
        }
    }

    /** Signs in with a WeChat account; a bound one is stored and logged in to IM. */
    fun authorizationLogin(platform: String?, token: String?, unionid: String?) {
        bg {
            doWork {
                val model = getRepo(LoginReposity::class.java).authorizationLogin(platform, token, unionid)
                if (model.isBound) saveLogin(model.uid, model.token, model.profile)
                authorizationLoginLiveData.value = model
            }
            catchError { toastCenter(it.message.orEmpty()) }
        }
    }

    fun isWeixinAvilible(context: Context) = AppUtil.isAppInstalled(context, "com.tencent.mm")

    /** Tells the backend about the app's first start. */
    fun firstActive() {
        bg {
            doWork { getRepo(LoginReposity::class.java).firstActive() }
            catchError { }
        }
    }

    /** Stores the last known position and its place names (with no user yet, in a new one), which requests then carry. */
    fun initLocation() {
        val user = UserInfoManager.getBasicUserInfo() ?: BasicUserInfo()
        val context = getApplication<Application>()
        if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }
            .maxByOrNull { it.time } ?: return
        user.longitude = location.longitude.toString()
        user.latitude = location.latitude.toString()
        runCatching { Geocoder(context).getFromLocation(location.latitude, location.longitude, 1) }
            .getOrNull()?.firstOrNull()?.let {
                user.province = it.adminArea
                user.city = it.locality
                user.area = it.subLocality
            }
        UserInfoManager.updateUserInfo(user)
    }
}
