/*
 * Creates repositories by reflection and shows short toasts centred on screen, from a Context or
 * from a view model's Application.
 */
package com.kd.base.extension

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import com.hipi.vm.BaseViewModel

/**
 * Requires an accessible no-argument constructor; a new instance is made on every call.
 */
fun <T> getRepo(clazz: Class<T>): T = clazz.newInstance()

inline fun <reified T> getRepo(): T = getRepo(T::class.java)

fun Context.toastCenter(msg: String) {
    val toast = Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT)
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

@JvmName("toastCenterIn")
fun toastCenter(context: Context, msg: String) = context.toastCenter(msg)

fun BaseViewModel.toastCenter(msg: String) = getApplication<android.app.Application>().toastCenter(msg)
