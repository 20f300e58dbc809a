/*
 * A view model that sends one action and referrer pair through SpotReposity off the main thread.
 */
package com.kd.base.basevm

import android.app.Application
import android.os.Bundle

import com.hipi.vm.BaseViewModel
import com.kd.base.extension.getRepo
import com.kd.base.service.spot.SpotReposity

class SpotVm constructor(application: Application, bundle: Bundle?) :
    BaseViewModel(application, bundle) {

    /**
     * 打点
     */
    fun spot(action : String,referrer : String){
        bg {
            doWork {
                // The repository is looked up through getRepo on each call.
                getRepo(SpotReposity::class.java).spot(action, referrer)
            }

            // The empty handler drops every failure, so the caller never learns whether the
            // request failed.
            catchError {
            }
        }

    }


}
