/*
 * Runs a keyword search through HomeReposity and publishes the result list in searchLiveData for
 * the UI to observe. Empty keywords never reach the repository.
 */
package com.tortenex.module_home.vm

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.hipi.vm.BaseViewModel
import com.kd.base.extension.getRepo
import com.kd.base.model.user.SearchBean
import com.kd.base.service.home.HomeReposity

class SearchVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    val searchLiveData by lazy {
        MutableLiveData<List<SearchBean>>()
    }


    fun getSearchData(keywords: String, pageNo: String) {
        // For "" the method returns without a request, and searchLiveData keeps whatever it last
        // held.
        if (TextUtils.isEmpty(keywords)) {
            return
        }

        bg(this) {
            doWork {
                // pageNo is passed through as a string without any parsing or range check.
                val data = getRepo(HomeReposity::class.java).search(keywords, pageNo)
                searchLiveData.value = data
            }

            // On failure observers receive null, so the previous list is not kept.
            catchError { searchLiveData.value = null }
        }
    }

}
