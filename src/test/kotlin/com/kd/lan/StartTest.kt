/*
 * Robolectric tests of app start: application setup restoring a stored user, the first-start flow
 * of activation, consent dialog, permissions and notification settings, keeping the location
 * before any login, declining consent, and the agreement links opening the web page and its
 * back-key behaviour. Each test starts SplashActivity through the helpers below and drives the
 * main looper with TestEnv.waitFor, so posted work and network answers are delivered.
 */
package com.kd.lan

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import org.robolectric.RuntimeEnvironment
import com.kd.base.config.WebUrlConfig
import com.kd.base.cons.SPConstant
import com.kd.base.helper.UserInfoManager
import com.kd.base.model.WebTransportModel
import com.kd.module_login.dialog.AgreementDialog
import com.qizhou.emoji.EmotionHelper
import com.quararen.cache.MMKVUtils
import com.quararen.module_webview.WebActivity
import com.quararen.ut.SpUtil
import com.quararen.ut.helper.ActivityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class StartTest : AppTest() {
    /**
     * A getter rather than a stored value, as each Robolectric test gets its own application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun splash() = start<SplashActivity>()

    /**
     * Null when the splash has not shown the dialog, so tests can assert that it is absent.
     */
    private fun agreementDialog(splash: SplashActivity) =
        splash.supportFragmentManager.fragments.filterIsInstance<AgreementDialog>().firstOrNull()

    private fun click(dialog: DialogFragment, id: Int) {
        dialog.requireView().findViewById<View>(id).performClick()
        // An always-true condition just idles the main looper once, running whatever the click
        // posted.
        TestEnv.waitFor { true }
    }

    @Test
    fun startSetsUpTheAppAndRestoresTheStoredUser() {
        // The emoji set is loaded during application start.
        assertTrue(EmotionHelper.getInstance().emojis.isNotEmpty())
        // A stored user with uid "7"; running onCreate again must read it back into
        // UserInfoManager.
        SpUtil.get(SPConstant.User.spName).saveData(SPConstant.User.KEY_USER_INFO, "{\"uid\":\"7\",\"token\":\"t\"}")
        app.onCreate()
        assertEquals("7", UserInfoManager.getUserId())
        // Cleared again so the splash below starts with no user.
        UserInfoManager.onLogout()
        val splash = splash()
        assertEquals(splash, ActivityManager.get().currentActivity())
        assertNotNull(splash.findViewById(R.id.rootView))
    }

    @Test
    fun firstStartAsksForConsentThenPermissionsAndNotifications() {
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Disabled notifications are what make the splash open the notification settings checked
        // below.
        shadowOf(notifications).setNotificationsEnabled(false)
        // Counted first, since the one server keeps its records across tests.
        val before = TestEnv.server.records("active").size
        val splash = splash()
        // A first start sends one activation.
        TestEnv.waitFor { TestEnv.server.records("active").size == before + 1 }
        val dialog = agreementDialog(splash)!!
        // Agreeing ticks the agreement box, stores consent and goes on to the permission request
        // and notification settings.
        click(dialog, com.kd.module_login.R.id.tv_agree)
        assertTrue(splash.findViewById<ImageView>(R.id.userAgreement_cb).isSelected)
        assertTrue(MMKVUtils.get(SPConstant.User.spName).readBoolean(SPConstant.User.KEY_USER_AGREEMENT))
        assertTrue(shadowOf(splash).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        // Drains every activity the splash started, since the settings screen need not be the
        // first one.
        val started = generateSequence { shadowOf(splash).nextStartedActivity }.map { it.action }.toList()
        assertTrue(started.contains(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS))

        // a second start sends no activation and, with consent stored, shows no dialog
        val again = splash()
        TestEnv.waitFor { true }
        assertNull(agreementDialog(again))
        assertEquals(before + 1, TestEnv.server.records("active").size)
    }

    @Test
    fun grantedPermissionsKeepThePositionBeforeTheFirstLogin() {
        // With every permission already granted, the location can be read at once.
        shadowOf(app)
            .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Proves no user exists before the splash, so the position below is kept without a login.
        assertNull(UserInfoManager.getBasicUserInfo())
        // Last known gps fix at 30.5, 114.3; the check below expects the longitude saved as the
        // string "114.3".
        val location = android.location.Location("gps").apply { latitude = 30.5; longitude = 114.3; time = 1 }
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        shadowOf(manager).setProviderEnabled("gps", true)
        shadowOf(manager).setLastKnownLocation("gps", location)
        // Consent stored in advance, so the splash goes straight to reading the location.
        MMKVUtils.get(SPConstant.User.spName).saveData(SPConstant.User.KEY_USER_AGREEMENT, true)
        splash()
        assertEquals("114.3", UserInfoManager.getBasicUserInfo()!!.longitude)
    }

    @Test
    fun decliningStoresNothingAndLoginButtonsReopenTheDialog() {
        val splash = splash()
        // The login buttons appear while the dialog is still open.
        TestEnv.waitFor { splash.findViewById<View>(R.id.btPhone).visibility == View.VISIBLE }
        // Without the wechat package installed, btWechat stays hidden.
        assertEquals(View.GONE, splash.findViewById<View>(R.id.btWechat).visibility)
        // Declines in the dialog shown on a fresh start.
        click(agreementDialog(splash)!!, com.kd.module_login.R.id.tv_disagree)
        assertFalse(MMKVUtils.get(SPConstant.User.spName).readBoolean(SPConstant.User.KEY_USER_AGREEMENT))
        assertFalse(splash.findViewById<ImageView>(R.id.userAgreement_cb).isSelected)
        // With no consent, a login button brings the dialog back.
        splash.click(R.id.btPhone)
        TestEnv.waitFor { true }
        assertNotNull(agreementDialog(splash))
    }

    @Test
    fun agreementLinksOpenTheWebPage() {
        val splash = splash()
        splash.click(R.id.userAgreement)
        // Kept to be started later as the user-agreement page.
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        splash.click(R.id.privacyAgreement)
        // The privacy link passes its page through the same web model extra.
        val privacy = shadowOf(splash).nextStartedActivity.getSerializableExtra("/web/web_url_model") as WebTransportModel
        assertEquals(WebUrlConfig.USER_PRIVACY, privacy.url)

        // Starting WebActivity with the user-agreement intent loads USER_PROTOCOL in its web view.
        val web = start<WebActivity>(intent)
        val webView = web.webFragment.webView
        assertEquals(WebUrlConfig.USER_PROTOCOL, shadowOf(webView).lastLoadedUrl)
        // The page URL is built on the app.host setting, so it points at the test server.
        assertTrue(WebUrlConfig.USER_PROTOCOL.startsWith(TestEnv.server.url.trimEnd('/')))
        // With history, back goes back one page and the screen stays open; without history, back
        // finishes it.
        shadowOf(webView).setCanGoBack(true)
        web.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null)
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(web.isFinishing)
        shadowOf(webView).setCanGoBack(false)
        web.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null)
        assertTrue(web.isFinishing)
        // Neither path showed a toast.
        assertEquals(0, ShadowToast.shownToastCount())

        // opened without a page, back closes the screen
        val empty = start<WebActivity>()
        empty.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null)
        assertTrue(empty.isFinishing)
    }
}
