/*
 * request filters out the permissions already granted and answers at once when none remain.
 * Otherwise it adds a RequestFragment, whose onCreate asks for the rest and whose result handler
 * reports the outcome and removes the fragment.
 */
package com.quararen.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Asks for the permissions not yet granted; the callback hears onGranted when all are granted,
 * else onDenied with the first one refused.
 */
class PermissionHelper private constructor(private val manager: FragmentManager, private val context: Context) {
    constructor(activity: FragmentActivity) : this(activity.supportFragmentManager, activity)
    /**
     * From a fragment, the request goes into its child manager; requireContext means the fragment
     * must be attached.
     */
    constructor(fragment: Fragment) : this(fragment.childFragmentManager, fragment.requireContext())

    fun request(permissions: ListIterator<String>, callback: PermissionCallback) {
        // The iterator is read from its current position, so items before the cursor are not
        // checked.
        val missing = permissions.asSequence()
            .filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }.toList()
        if (missing.isEmpty()) {
            callback.onGranted()
            return
        }
        val fragment = RequestFragment()
        fragment.permissions = missing
        fragment.callback = callback
        // Permissions and callback are set before the add is committed, because onCreate reads
        // them.
        manager.beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss()
    }

    class RequestFragment : Fragment() {
        var permissions: List<String> = emptyList()
        var callback: PermissionCallback? = null

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            @Suppress("DEPRECATION")
            requestPermissions(permissions.toTypedArray(), 1)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val denied = permissions.indices.firstOrNull { grantResults[it] != PackageManager.PERMISSION_GRANTED }
            // If CAMERA is granted and RECORD_AUDIO refused, the result is onDenied(RECORD_AUDIO,
            // "android.permission.RECORD_AUDIO denied").
            if (denied == null) callback?.onGranted() else callback?.onDenied(permissions[denied], "${permissions[denied]} denied")
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
