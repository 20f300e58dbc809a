/*
 * Coordinates OSS uploads: getStsInformation fetches credentials into stsLiveData, a bound
 * OssBinder service reports finished uploads through Connection into ossSuccessLiveData, and
 * videoAuther submits a video string to MineReposity, publishing into authcSuccessLiveData. The
 * upload callback is installed only in onServiceConnected, so results arrive only after binding.
 */
package com.tortenex.lib_recorder.vm

import android.app.Application
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.example.a11699.service.OssBinder
import com.hipi.vm.BaseViewModel
import com.kd.base.dialog.LoadingDialog
import com.kd.base.extension.getRepo
import com.kd.base.extension.toastCenter
import com.kd.base.model.mine.OssModel
import com.kd.base.service.login.MineReposity
import com.quararen.imageloader.config.GlobalConfig
import com.quararen.ut.AppCache

class RecordVm(application: Application, mBundle: Bundle?) :
    BaseViewModel(application, mBundle) {
    /**
     * Receives the credentials on success and null on failure, so observers must handle null.
     */
    val stsLiveData: MutableLiveData<OssModel> by lazy { MutableLiveData<OssModel>() }

    val ossSuccessLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val authcSuccessLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    fun getStsInformation() {
        bg {
            doWork {
                showLoadingCall?.invoke(true)
                val result = getRepo(MineReposity::class.java).getStsInformation()
                showLoadingCall?.invoke(false)
                stsLiveData.value = result
            }
            catchError {
                showLoadingCall?.invoke(false)
                stsLiveData.value = null
            }
        }

    }

    fun videoAuther(video: String) {
        bg {
            doWork {
                showLoadingCall?.invoke(true)
                val result = getRepo(MineReposity::class.java).videoAuthc(video)
                showLoadingCall?.invoke(false)
                // The success toast is shown before authcSuccessLiveData is updated; on failure it
                // gets null instead.
                toastCenter(AppCache.getContext().getString(com.kd.base.R.string.authc_success))
                authcSuccessLiveData.value = result
            }
            catchError {
                showLoadingCall?.invoke(false)
                authcSuccessLiveData.value = null
            }
        }
    }

    /**
     * Inner so the upload callback can write to this view model's ossSuccessLiveData.
     */
    inner class Connection : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The bound service must return an OssBinder; any other binder makes this cast throw.
            val binder = service as OssBinder
            with(OssBinder) {
                binder.setCallback(object : OssBinder.UploadChangeCallback {
                    override fun onUploadSuccess(urls: ArrayList<Map<Int, String>>) {
                        LoadingDialog.cancelLoadingDialog()
                        Log.d("ssssss", "开始上传我们自己服务器")
                        // Publishes the string under key 1 of the first map; urls must hold at
                        // least one map, and a missing key becomes the text null through the
                        // template.
                        ossSuccessLiveData.value = "${urls[0][1]}"
                    }

                    override fun onUploadError(msg: String?) {
                        // Failure only dismisses the dialog and toasts a non-null message;
                        // ossSuccessLiveData stays unchanged.
                        if (msg != null) GlobalConfig.context.toastCenter(msg)
                        LoadingDialog.cancelLoadingDialog()
                    }
                })
            }
        }
    }

    /**
     * Android's unbindService needs the same ServiceConnection object that was passed to
     * bindService.
     */
    val mConnection = Connection()

}
