/*
 * Creates view models by reflection through a public (Application, Bundle) constructor. An
 * activity passes its intent extras and a fragment passes its arguments. A view model without
 * exactly that constructor makes create throw NoSuchMethodException.
 */
package com.hipi.vm

import android.app.Application
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider

/** Makes view models through their (Application, Bundle?) constructor. */
open class VmFac(private val application: Application, private val bundle: Bundle?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(Application::class.java, Bundle::class.java).newInstance(application, bundle)
}

class ActivityVmFac(application: Application, extras: Bundle?, activity: FragmentActivity) :
    VmFac(application, extras)

class FragmentVmFac(application: Application, arguments: Bundle?, fragment: Fragment) :
    VmFac(application, arguments)

inline fun <reified T : ViewModel> ComponentActivity.lazyVm(): Lazy<T> =
    ViewModelLazy(T::class, { viewModelStore }, { VmFac(application, intent.extras) })

inline fun <reified T : ViewModel> Fragment.lazyVm(): Lazy<T> =
    ViewModelLazy(T::class, { viewModelStore }, { VmFac(requireActivity().application, arguments) })
