/*
 * Drives a password-reset screen. sendCode asks LoginReposity to send a verification code to a
 * phone number and passes the result to a callback. setPwd then submits the new password with that
 * phone and code, and reports success through setPwdLiveData and a toast. Both calls turn the
 * loading indicator on and off around the repository call.
 */
package com.kd.user.vm

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.kd.base.extension.getRepo
import com.kd.base.extension.toastCenter
import com.kd.base.service.login.LoginReposity
import com.kd.base.service.login.MineReposity

class SetPwdVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    /**
     * Created on first access, so the screen's observers and setPwd share the same instance.
     */
    val setPwdLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    fun sendCode(phone: String, call: LifeCircleCallBack<String>) {
        bg {
            doWork {
                showLoadingCall?.invoke(true)
                val result = getRepo(LoginReposity::class.java).sendAuthcode(86, phone, 2)
                showLoadingCall?.invoke(false)
                call?.onSuccess(result)
            }
            // A failure only hides the loading indicator; the caller gets no onSuccess and no
            // error callback.
            catchError {
                showLoadingCall?.invoke(false)
            }

        }
    }

    /**
     * @param pwd 密码：
     * @param code 验证码
     * @param phone 用户手机号
     */
    fun setPwd(pwd: String, phone: String, code: String) {
        bg {
            doWork {
                showLoadingCall?.invoke(true)
                getRepo(MineReposity::class.java).setPwd(pwd, phone, code)
                showLoadingCall?.invoke(false)
                // Emitted only after the repository call returns without throwing.
                // LiveData.setValue must be called on the main thread.
                setPwdLiveData.setValue(Unit)
                this@SetPwdVm.toastCenter("修改成功")
            }
            catchError {
                showLoadingCall?.invoke(false)
            }
        }
    }

}
