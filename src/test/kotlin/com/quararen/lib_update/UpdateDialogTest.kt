/*
 * Robolectric tests for the update prompt shown by showUpdatePrompt on a bare FragmentActivity. A
 * forced prompt cannot be cancelled and has no close button; only its update button runs the
 * callback and dismisses it. An optional prompt has a close button, and closing it stores the
 * current time in MMKV under the version string.
 */
package com.quararen.lib_update

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.kd.base.cons.SPConstant
import com.kd.lan.start
import com.kd.lan.until
import com.quararen.cache.MMKVUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class UpdateDialogTest {
    /**
     * A fresh activity for each test, because JUnit creates a new instance per test method.
     */
    private val activity = start<FragmentActivity>()

    private fun shown(): UpdateDialogFragment? {
        // Idling the main looper commits pending fragment transactions, so the result reflects the
        // latest show or dismiss.
        ShadowLooper.idleMainLooper()
        // Null once the dialog has been dismissed and removed.
        return activity.supportFragmentManager.fragments.firstOrNull() as UpdateDialogFragment?
    }

    @Test
    fun forcedPromptHasNoCloseAndOnlyUpdateDismisses() {
        var updated = false
        showUpdatePrompt(activity, true, "修复了一些问题", "2.0.0") { updated = true }
        val dialog = shown()!!
        assertFalse(dialog.isCancelable)
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.close).visibility)
        dialog.requireView().findViewById<View>(R.id.bt_force_update).performClick()
        assertTrue(updated)
        assertEquals(null, shown())
    }

    @Test
    fun optionalPromptCloseStoresTheTimeUnderTheVersion() {
        showUpdatePrompt(activity, false, "新功能", "2.0.1") { }
        val view = shown()!!.requireView()
        val close = view.findViewById<View>(R.id.close)
        assertEquals(View.VISIBLE, close.visibility)
        // The close button has no width until layout has run.
        until { close.width > 0 }
        // The close button must take up less than a quarter of the dialog's width.
        assertTrue(view.width > 4 * close.width)
        val before = System.currentTimeMillis()
        close.performClick()
        // Closing stores the click time as a millisecond string under the key "2.0.1", so it is at
        // least the time read before the click.
        assertTrue(MMKVUtils.get(SPConstant.Config.spName).readString("2.0.1").toLong() >= before)
        assertEquals(null, shown())
    }
}
