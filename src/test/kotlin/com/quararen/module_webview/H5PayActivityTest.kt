/*
 * Drives the pay web screen under Robolectric with a logged-in user of the test server, and checks
 * what reaches the page and what the server receives. The open helper builds a WebTransportModel
 * with the pay URL and the PAGE_MINE referrer and passes it under the "/web/web_url_model" extra.
 * It returns the started activity and its web view, so each test must log in before calling it.
 * The tests then read the user agent as JSON, call the JavaScript bridge by reflection, or feed
 * links and key events to the WebViewClient and the activity.
 */
package com.quararen.module_webview

import android.content.Intent
import android.view.KeyEvent
import android.webkit.WebSettings
import android.webkit.WebView
import com.kd.base.basevm.SpotOrigin
import com.kd.base.config.WebUrlConfig
import com.kd.base.helper.UserInfoManager
import com.kd.base.model.WebTransportModel
import com.kd.lan.AppTest
import com.kd.lan.Events
import com.kd.lan.TestEnv
import com.kd.lan.start
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class H5PayActivityTest : AppTest() {
    /**
     * The URL and referrer set here are the values the tests compare against later. Changing
     * either one changes the expected lastLoadedUrl and the "X-Referrer" and "referrer" values.
     */
    private fun open(): Pair<H5PayActivity, WebView> {
        val model = WebTransportModel()
        model.url = WebUrlConfig.USER_H5_PAY
        model.referrer = SpotOrigin.PAGE_MINE.name
        val intent = Intent(RuntimeEnvironment.getApplication(), H5PayActivity::class.java)
            .putExtra("/web/web_url_model", model)
        val activity = start<H5PayActivity>(intent)
        return activity to activity.findViewById(R.id.web_view)
    }

    @Test
    fun payPageLoadsWithUserAgentAndReportsTheOpening() {
        val uid = TestEnv.server.addUser("1", "Wang")
        val user = TestEnv.login(uid, "1")
        val (_, web) = open()
        assertEquals(WebUrlConfig.USER_H5_PAY, shadowOf(web).lastLoadedUrl)
        // The whole user agent string is parsed as one JSON object, so any non-JSON text in it
        // makes this line throw. It must carry the token, the app id "11" and the referrer name.
        val agent = JSONObject(web.settings.userAgentString)
        assertEquals(user.token, agent.getString("token"))
        assertEquals("11", agent.getString("appId"))
        assertEquals(SpotOrigin.PAGE_MINE.name, agent.getString("X-Referrer"))
        // Mixed content must never be allowed, so a secure page loaded here cannot pull in
        // plain-http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.settings.mixedContentMode)
        // The opening is reported as an "event" record from the user to "VIP_OPEN". The wait
        // covers a report that arrives after open returns, and the request log is read only after
        // it.
        TestEnv.waitFor { TestEnv.server.records("event").any { it.from == uid && it.to == "VIP_OPEN" } }
        // last picks the newest app/event request, so if the screen reported more than once, only
        // the final report is checked.
        val event = TestEnv.server.requests().last { it.path.endsWith("app/event") }
        assertEquals(SpotOrigin.PAGE_MINE.name, event.fields["referrer"])
        // every API call carries the stored user's and the app's headers
        assertEquals(user.token, event.headers["X-Authorization"])
        assertEquals(uid, event.headers["X-Uid"])
        assertEquals("11", event.headers["X-APP-ID"])
        assertEquals("1.0.0", event.headers["X-APP-VERSION"])
        // The IMEI header only has to be non-empty; its value is not pinned. A missing header
        // fails at !! with a NullPointerException rather than an assertion message.
        assertTrue(event.headers["X-Device-IMEI"]!!.isNotEmpty())
    }

    /**
     * Simulates the page calling the reloadVipData bridge. With the user marked VIP on the server,
     * the app must store "1" through UserInfoManager and post exactly one event with status 2 for
     * that uid.
     */
    @Test
    fun reloadVipDataPostsTheEventAndStoresTheVipState() {
        val uid = TestEnv.server.addUser("1", "Zhao")
        TestEnv.login(uid, "1")
        TestEnv.server.setVip(uid, true)
        val (_, web) = open()
        val events = Events()
        // The subscriber is registered only after open, so events posted during start-up are not
        // collected. The finally block unregisters it so later tests cannot deliver into it.
        EventBus.getDefault().register(events)
        try {
            val bridge = shadowOf(web).getJavascriptInterface("reloadVipData")
            // postMessage is looked up with no parameters and made accessible. Renaming it or
            // giving it a parameter makes this call throw NoSuchMethodException.
            bridge.javaClass.getMethod("postMessage").apply { isAccessible = true }.invoke(bridge)
            TestEnv.waitFor { UserInfoManager.getVip() == "1" }
            // single() fails on zero or on more than one event, so a duplicate post breaks the
            // test.
            assertEquals(2, events.list.single().status)
            assertEquals(uid, events.list.single().uid)
        } finally {
            EventBus.getDefault().unregister(events)
        }
    }

    @Test
    fun linksAndBackKey() {
        val user = TestEnv.login(TestEnv.server.addUser("1", "Sun"), "1")
        val (activity, web) = open()
        val client = shadowOf(web).webViewClient
        client.shouldOverrideUrlLoading(web, "alipays://platformapi/startApp")
        assertEquals("alipays", shadowOf(activity).nextStartedActivity.data!!.scheme)
        client.shouldOverrideUrlLoading(web, "weixin://wap/pay?x=1")
        assertEquals("您没有安装微信客户端", ShadowToast.getTextOfLatestToast())
        client.shouldOverrideUrlLoading(web, "lanapp://reload")
        assertEquals(WebUrlConfig.USER_H5_PAY, shadowOf(web).lastLoadedUrl)

        // a link to another host gets no token; away from the pay page other keys pass and the back key
        // returns to it with the token; on it, the key goes to the screen (closing it)
        client.shouldOverrideUrlLoading(web, "http://example.invalid/other")
        assertEquals("http://example.invalid/other", shadowOf(web).lastLoadedUrl)
        assertFalse(web.settings.userAgentString.orEmpty().contains(user.token!!))
        // false means the volume key was not consumed, and the next line shows the page stayed
        // where it was.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)))
        assertEquals("http://example.invalid/other", shadowOf(web).lastLoadedUrl)
        // true means the back key was consumed by navigating back to the pay URL instead of
        // closing, and the user agent carries the token again.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(WebUrlConfig.USER_H5_PAY, shadowOf(web).lastLoadedUrl)
        assertEquals(user.token, JSONObject(web.settings.userAgentString).getString("token"))
        val onPayPage = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, onPayPage)
        // The flag shows the key reached Activity.onKeyDown's default back handling, which calls
        // startTracking on the event before the screen closes on key up.
        assertTrue(onPayPage.flags and KeyEvent.FLAG_START_TRACKING != 0)
    }
}
