/*
 * Loads recommendation lists and interest data from HomeReposity, each request wrapped in the base
 * class's bg/doWork/catchError block, and publishes results through LiveData or a callback. The
 * man and female list requests share uids. Each sends the ids collected so far, then appends the
 * ids it got back, so later pages of either list leave out users already returned. A null value in
 * a list LiveData signals a failed request.
 */
package com.tortenex.module_home.vm

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.kd.base.extension.getRepo
import com.kd.base.model.FemaleMeetBean
import com.kd.base.model.InterestInfoBean
import com.kd.base.model.ManMeetBean
import com.kd.base.service.home.HomeReposity

class MeetVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    // uids already shown, sent with each request so the server can skip them
    val uids = ArrayList<String>()

    val manRecommondListLiveData by lazy { MutableLiveData<List<ManMeetBean>>() }
    val femaleRecommondListLiveData by lazy { MutableLiveData<List<FemaleMeetBean>>() }
    val interestInfoLiveData by lazy { MutableLiveData<InterestInfoBean>() }

    fun getManRecommondList(pageNo: Int, sortType: Int) {
        bg(this) {
            doWork {
                val list = getRepo(HomeReposity::class.java).getManRecommondList(
                    pageNo,
                    sortType.toString(),
                    uids.toString()
                )
                // Set before ids are recorded, so a null or empty result still reaches observers
                // but adds nothing to uids.
                manRecommondListLiveData.value = list
                if (list != null && list.size > 0) {
                    for (item in list) {
                        uids.add(item.uid)
                    }
                }
            }
            // On failure observers receive null.
            catchError { manRecommondListLiveData.value = null }
        }
    }

    fun getFemaleRecommondList(pageNo: Int) {
        bg(this) {
            doWork {
                showLoadingCall?.invoke(true)

                val list = getRepo(HomeReposity::class.java).getFemaleRecommondList(
                    pageNo,
                    uids.toString()
                )

                showLoadingCall?.invoke(false)

                femaleRecommondListLiveData.value = list
                if (list != null && list.size > 0) {
                    for (item in list) {
                        uids.add(item.uid)
                    }
                }
            }
            catchError { femaleRecommondListLiveData.value = null }
        }
    }

    fun getHeartbeatMeList(lifeCircleCallBack: LifeCircleCallBack<List<String>?>) {
        bg(this) {
            doWork {
                val list = getRepo(HomeReposity::class.java).getHeartbeatMeList()
                // The result goes to the caller's callback, not LiveData; because catchError is
                // empty, a failure never invokes the callback.
                lifeCircleCallBack.onSuccess(list)
            }
            catchError { }
        }
    }

    fun getInterestInfo() {
        bg(this) {
            doWork {
                // On failure nothing is set, so observers keep the previous value.
                interestInfoLiveData.value = getRepo(HomeReposity::class.java).getInterestInfo()
            }
            catchError { }
        }
    }
}
