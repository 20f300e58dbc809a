/*
 * Loads profile labels by gender, fetches STS information and submits the completed profile
 * through MineReposity inside bg/doWork blocks, with results posted to lazily created LiveData. A
 * successful update merges the response into the stored BasicUserInfo, starts the IM login and
 * then posts the response. Connection receives an OssBinder and registers an upload callback that
 * turns uploaded URLs into a CompleteInfoLabelModel holding only the avatar and the photos, which
 * it posts to ossSuccessLiveData.
 */
package com.kd.module_login.viewmodel

import android.app.Application
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.lifecycle.MutableLiveData
import com.example.a11699.config.OssConfig
import com.example.a11699.service.OssBinder
import com.hipi.vm.BaseViewModel
import com.kd.base.dialog.LoadingDialog
import com.kd.base.extension.getRepo
import com.kd.base.extension.toastCenter
import com.kd.base.helper.UserInfoManager
import com.kd.base.helper.im.ImHelper
import com.kd.base.model.BasicUserInfo
import com.kd.base.model.mine.CompleteInfoLabelModel
import com.kd.base.model.mine.LabelModel
import com.kd.base.model.mine.OssModel
import com.kd.base.model.mine.UpdateUserModel
import com.kd.base.service.login.MineReposity
import com.quararen.imageloader.config.GlobalConfig
import org.json.JSONArray

/**
 * Function: 完善信息vm
 */
class CompleteInfoVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    /**
     * Connection is an inner class, so its upload callbacks post to this view model's
     * ossSuccessLiveData.
     */
    val mConnection = Connection()

    val labelListLiveData: MutableLiveData<ArrayList<LabelModel>> by lazy {
        MutableLiveData<ArrayList<LabelModel>>()
    }

    val stsLiveData: MutableLiveData<OssModel> by lazy {
        MutableLiveData<OssModel>()
    }

    val ossSuccessLiveData: MutableLiveData<CompleteInfoLabelModel> by lazy {
        MutableLiveData<CompleteInfoLabelModel>()
    }

    val updateUserlLiveData: MutableLiveData<UpdateUserModel> by lazy {
        MutableLiveData<UpdateUserModel>()
    }

    fun getLabel(gender: Int) {
        bg(this) {
            doWork {
                val labelList = getRepo<MineReposity>(MineReposity::class.java).getLabel(gender)
                labelListLiveData.value = labelList
            }
            // Failures are ignored here, so labelListLiveData simply keeps its previous value.
            catchError { }
        }
    }


    /**
     * Loading display is switched on and off inside updateUserInfoWork, not here.
     */
    fun updateUserInfo(userInfo: CompleteInfoLabelModel) {
        bg(this) {
            doWork {
                updateUserInfoWork(userInfo)
            }
        }

    }

    fun getStsInformation() {
        bg(this) {
            doWork {
                stsLiveData.value = getRepo<MineReposity>(MineReposity::class.java).getStsInformation()
            }
        }
    }

    /**
     * 完成 资料 更新
     */
    private suspend fun updateUserInfoWork(userInfo: CompleteInfoLabelModel) {
        showLoadingCall?.invoke(true)
        // Gender "1" calls updateManInfo with annual income and expecteds, gender "2" calls
        // updateWemenInfo with impressions and photos, and any other value leaves userModel null,
        // so the check below hides loading and returns.
        var userModel: UpdateUserModel? = null
        if (userInfo.gender == "1") {
            userModel = getRepo<MineReposity>(MineReposity::class.java).updateManInfo(
                userInfo.area, userInfo.annualIncome, userInfo.avatar, userInfo.birthday, userInfo.city,
                userInfo.gender, userInfo.height, userInfo.expecteds, userInfo.nickname, userInfo.province,
                userInfo.uid, userInfo.weight
            )
        } else if (userInfo.gender == "2") {
            userModel = getRepo<MineReposity>(MineReposity::class.java).updateWemenInfo(
                userInfo.area,
                userInfo.avatar,
                userInfo.birthday,
                userInfo.city,
                userInfo.gender,
                userInfo.height,
                userInfo.impressions,
                userInfo.nickname,
                userInfo.photos,
                userInfo.province,
                userInfo.uid,
                userInfo.weight
            )
        }
        // Without a profile in the answer nothing is stored and the form stays.
        if (userModel?.profile == null) {
            showLoadingCall?.invoke(false)
            return
        }
        // An existing stored record is edited in place, otherwise a new one is built; fields not
        // assigned below keep their old values.
        val basicUserInfo = UserInfoManager.basicUserInfo ?: BasicUserInfo()
        basicUserInfo.let { info ->
            info.uid = userModel?.uid
            info.gender = userModel?.profile?.gender
            info.nickname = userModel?.profile?.nickname
            info.avatar = userModel?.profile?.avatar
            info.token = userModel?.token
            info.imSigin = userModel?.profile?.userSign
            info.vip = userModel?.profile?.vip
        }
        // Local user info is stored before the loading indicator is hidden and before the IM login
        // is started.
        UserInfoManager.updateUserInfo(basicUserInfo)
        showLoadingCall?.invoke(false)
        // The profile is non-null after the early return above; uid is asserted with !!, and
        // observers of updateUserlLiveData are notified only after this call.
        ImHelper.loginIm(userModel?.uid!!, userModel.profile!!.userSign)
        updateUserlLiveData.value = userModel

    }



    inner class Connection : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {

        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The bound service must hand back an OssBinder, otherwise this cast throws
            // ClassCastException.
            val binder = service as OssBinder
            binder.let {
                OssBinder.setCallback(it, object : OssBinder.UploadChangeCallback {
                    // The message is shown only when it is non-null, but the loading dialog is
                    // closed in every case.
                    override fun onUploadError(msg: String?) {
                        msg?.let {
                            GlobalConfig.context.toastCenter(msg)
                        }
                        LoadingDialog.cancelLoadingDialog()
                    }

                    override fun onUploadSuccess(urls: ArrayList<Map<Int, String>>) {
                        LoadingDialog.cancelLoadingDialog()
                        //相同的文件夹拼接在一起
                        val photoArray = JSONArray()


                        val model = CompleteInfoLabelModel()
                        // In each entry, key 1 holds the URL and key 2 the folder name. For
                        // example, entries {1:"a", 2:avatar folder} and {1:"b", 2:picture-wall
                        // folder} give avatar "a" and photos ["b"]. Entries from other folders are
                        // skipped, and with several avatar entries the last one wins.
                        for (i in 0 until urls.size) {
                            val url = urls[i][1].toString()
                            if (urls[i][2].toString() == OssConfig.AVATAR_FOLDER_NAME) {
                                model.avatar = url
                            } else if (urls[i][2].toString() == OssConfig.PICTUREWALL_FOLDER_NAME) {
                                photoArray.put(url)
                            }
                        }

                        // Photos are always set, as an empty JSONArray when no picture-wall URL
                        // was uploaded.
                        model.photos = photoArray
                        ossSuccessLiveData.value = model
                    }

                })
            }
        }

    }

}
