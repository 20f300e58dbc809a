/*
 * Backs an album screen. It fetches storage credentials, loads the album and saves a JSON array of
 * photos through MineReposity, each inside bg/doWork, and passes on upload URLs from a bound
 * OssBinder service. Credentials and upload results are published through LiveData fields. Album
 * reads and writes answer through the caller's LifeCircleCallBack, with the loading indicator
 * turned on and off around each request.
 */
package com.kd.user.vm

import android.app.Application
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.lifecycle.MutableLiveData
import com.example.a11699.service.OssBinder
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.kd.base.extension.getRepo
import com.kd.base.model.mine.AlbumBean
import com.kd.base.model.mine.OssModel
import com.kd.base.service.login.MineReposity
import org.json.JSONArray

class AlbumVm(application: Application, bundle: Bundle?) :
    BaseViewModel(application, bundle) {
    /**
     * Created on first access; postValue lets the background work block publish without switching
     * threads.
     */
    val stsLiveData: MutableLiveData<OssModel> by lazy { MutableLiveData<OssModel>() }
    val ossSuccessLiveData: MutableLiveData<List<String>> by lazy { MutableLiveData<List<String>>() }

    fun getStsInformation() {
        bg(
            {
                doWork {
                    val result = getRepo(MineReposity::class.java).getStsInformation()
                    stsLiveData.postValue(result)
                }
            }
        )
    }

    fun getAlbum(lifeCircleCallBack: LifeCircleCallBack<AlbumBean>) {
        bg(
            {

                doWork {
                    // If getAlbum throws, the hide call below is skipped, so catchError also hides
                    // the loader; onSuccess is reached only when the repository call returns.
                    showLoadingCall?.invoke(true)
                    val result = getRepo(MineReposity::class.java).getAlbum()
                    showLoadingCall?.invoke(false)
                    lifeCircleCallBack.onSuccess(result)
                }
                catchError {
                    showLoadingCall?.invoke(false)
                }
            }
        )
    }

    fun setAlbum(photos: JSONArray,lifeCircleCallBack: LifeCircleCallBack<String>) {
        bg(
            {

                doWork {
                    showLoadingCall?.invoke(true)
                    val result = getRepo(MineReposity::class.java).setAlbum(photos)
                    showLoadingCall?.invoke(false)
                    lifeCircleCallBack.onSuccess(result)
                }
                // Same reason as in getAlbum: a failed setAlbum skips the hide call in doWork.
                catchError {
                    showLoadingCall?.invoke(false)
                }
            }
        )
    }

    val mConnection = Connection()

    /**
     * On bind, casts the binder to OssBinder and registers a callback that posts each successful
     * upload's URL list to ossSuccessLiveData.
     */
    inner class Connection : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            OssBinder.setCallback(service as OssBinder, object : OssBinder.UploadChangeCallback {
                override fun onUploadSuccess(urls: List<String>) {
                    ossSuccessLiveData.postValue(urls)
                }
            })
        }
    }

}
