/*
 * Robolectric tests for the user detail screen, opened through the router as the lists open it. A
 * helper seeds a verified female profile with three photos, and renew posts extra profile fields
 * straight to the fake server with that user's token. Each test logs a viewer in, opens the detail
 * and waits for mUserDetailBean to load. It then checks the rendered fields, photo shading,
 * heartbeats, reports, unlocking and WeChat views against the server's records. The
 * ActivityController is kept in a field so a test can pause and resume the screen to force a
 * reload.
 */
package com.kd.user.activity

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.kd.base.service.user.UserReposity
import com.hapi.mediawatch.WatchActivity
import com.kd.lan.AppTest
import com.kd.lan.click
import com.kd.lan.Events
import com.kd.lan.TestEnv
import com.kd.lan.TestEnv.server
import com.kd.lan.referrer
import com.kd.lan.start
import com.kd.lan.text
import com.kd.user.R
import com.quararen.module_webview.H5PayActivity
import com.quararen.prouter.PRouter
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.kd.lan.until
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.runBlocking
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class UserDetailTest : AppTest() {
    /**
     * A verified woman in Shanghai with three photos served by the fake server. Her coordinates
     * lie 0.01° in latitude and longitude from the viewer used in the profile test.
     */
    private fun woman(wx: String = "lily_wx01") =
        server.addUser("2", "Lily", city = "上海", photos = listOf(1, 2, 3).map { server.url + "oss/p$it.jpg" }, wxNumber = wx, authc = 1,
            lat = 31.23, lon = 121.47)

    /**
     * Held so tests can drive pause and resume on the last opened screen.
     */
    private lateinit var controller: ActivityController<UserDetailActivity>

    /** Opens /user/detail through the router, as the lists do, and waits for the profile. */
    private fun open(uid: String): UserDetailActivity {
        val app = RuntimeEnvironment.getApplication()
        PRouter.openUrl(app, ARouter.getInstance().build("/user/detail").withString("uid", uid))
        // The intent the router started is built and set up through resume, which starts the
        // profile fetch.
        controller = Robolectric.buildActivity(UserDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val a = controller.get()
        TestEnv.waitFor { a.mUserDetailBean != null }
        return a
    }

    /**
     * Whether row i of the photo list shows its lock shade; only rows that are already laid out
     * can be checked.
     */
    private fun shaded(a: UserDetailActivity, i: Int) =
        a.findViewById<RecyclerView>(R.id.recyclerView_photo).getChildAt(i).findViewById<View>(R.id.iv_shade).visibility == View.VISIBLE

    /**
     * Posts profile fields to the fake server as that user, bypassing the app, and requires a 200
     * response.
     */
    private fun renew(uid: String, vararg fields: Pair<String, String>) {
        val connection = URL(server.url + "tortenex-social/social/profile/renew").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("X-Authorization", server.tokenFor(uid))
        // Built as k=v pairs joined by "&"; only the values are URL-encoded, as UTF-8.
        connection.outputStream.write(fields.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray())
        assertEquals(200, connection.responseCode)
    }

    @Test
    fun profileShowsTheBackendsDetails() {
        val her = woman()
        renew(her, "intro" to "你好", "area" to "浦东", "height" to "165", "myTags" to "温柔,可爱", "hobbys" to "旅行")
        // 0.01° of latitude is about 1.11 km, and 0.01° of longitude at 31° is about 0.95 km, so
        // the two users are about 1.46 km apart. The screen shows this as "1.5km".
        val me = server.addUser("1", "Tom", lat = 31.24, lon = 121.48)
        TestEnv.login(me, "1")
        val a = open(her)

        assertEquals("Lily", a.text(R.id.tv_name))
        assertEquals("你好", a.text(R.id.tv_intro))
        assertEquals("上海浦东   距你1.5km", a.text(R.id.tv_city))
        assertEquals("25岁", a.text(R.id.tv_age))
        // An unselected gender icon stands for female.
        assertEquals(false, a.findViewById<View>(R.id.iv_gender).isSelected)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.authc).visibility)
        // "温柔,可爱" becomes two tags, and "旅行" becomes one hobby.
        assertEquals(2, a.findViewById<RecyclerView>(R.id.label_rv).adapter!!.itemCount)
        assertEquals(1, a.findViewById<RecyclerView>(R.id.hobby_rv).adapter!!.itemCount)
        assertEquals("她的相册", a.text(R.id.tv_his_photo))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.widget).visibility)
        // Only the first photo is visible without unlocking.
        assertTrue(!shaded(a, 0) && shaded(a, 1) && shaded(a, 2))
        // Opening someone else's profile records a visit from the viewer to her.
        assertTrue(server.records("visit").any { it.from == me && it.to == her })

        // the ID attribute is the copyable one
        val info = a.findViewById<RecyclerView>(R.id.info_rv)
        // Exactly one info row is marked copyable.
        val row = (0 until info.childCount).map { info.getChildAt(it) }.single { it.findViewById<View>(R.id.copyable).visibility == View.VISIBLE }
        row.findViewById<View>(R.id.copyable).performClick()
        val clip = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied ID is the uid with a leading "8".
        assertEquals("8$her", clip.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())

        // back on the screen with the bar expanded, the toolbar is clear again, even when the new fetch fails
        TestEnv.expireSession()
        // Resuming refetches the profile, which now fails because the session has expired.
        controller.pause().resume()
        until { a.background!!.alpha == 0 }
    }

    @Test
    fun ownProfileShowsMyAlbumAndNoActions() {
        val me = server.addUser("1", "Me")
        server.setVip(me, true)
        TestEnv.login(me, "1")
        val a = open(me)
        assertEquals("我的相册", a.text(R.id.tv_his_photo))
        assertEquals(View.GONE, a.findViewById<View>(R.id.widget).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.iv_vip).visibility)
        // On one's own profile, the more button opens the editor instead of an action menu.
        a.moreImg!!.performClick()
        assertEquals(UserInfoEditActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun heartSendsOneHeartbeatAndPostsTheEvent() {
        val her = woman()
        val me = server.addUser("1", "Tom")
        TestEnv.login(me, "1")
        // Collects the events posted on the default EventBus while registered.
        val events = Events()
        EventBus.getDefault().register(events)
        try {
            val a = open(her)
            val heart = a.findViewById<View>(R.id.heart_view)
            heart.performClick()
            TestEnv.waitFor { heart.isSelected }
            // One event with status 1 for her uid.
            assertEquals(listOf(1 to her), events.list.map { it.status to it.uid })
            // The second tap, after the sleep and a drained queue, must not send another
            // heartbeat.
            heart.performClick()
            Thread.sleep(200)
            TestEnv.waitFor { true }
            assertEquals(1, server.requests().count { it.path.endsWith("heartbeat/new") && it.fields["uid"] == her })
            assertEquals(1, server.records("heart").count { it.from == me && it.to == her })
        } finally {
            // Unregisters even when an assertion fails, so the subscriber does not outlive this
            // test.
            EventBus.getDefault().unregister(events)
        }
    }

    @Test
    fun reportFromTheMoreMenuReachesTheBackend() {
        val her = woman()
        val me = server.addUser("1", "Tom")
        TestEnv.login(me, "1")
        val a = open(her)
        a.moreImg!!.performClick()
        TestEnv.waitFor { a.supportFragmentManager.findFragmentByTag("CommonBottomDialogFragment")?.view != null }
        val sheet = a.supportFragmentManager.findFragmentByTag("CommonBottomDialogFragment")!!
        val items = sheet.requireView().findViewById<RecyclerView>(R.id.bottom_rv)
        // The sheet for another user's profile holds a single item, the report entry.
        TestEnv.waitFor { items.childCount == 1 }
        items.getChildAt(0).performClick()
        TestEnv.waitFor { a.supportFragmentManager.findFragmentByTag("ReportDialog")?.view != null }
        val report = a.supportFragmentManager.findFragmentByTag("ReportDialog")!!.requireView()
        report.findViewById<EditText>(R.id.report_text).setText("骗子")
        report.findViewById<View>(R.id.report_positive).performClick()
        TestEnv.waitFor { ShadowToast.getTextOfLatestToast() == "举报成功" }
        // Exactly one report from this viewer, with her as target and the typed text.
        assertEquals(listOf(her to "骗子"), server.records("report").filter { it.from == me }.map { it.to to it.text })
        // Reporting also dismisses the bottom sheet.
        assertTrue(a.supportFragmentManager.findFragmentByTag("CommonBottomDialogFragment") == null)
    }

    @Test
    fun lockedPhotosPassTheInterestGateThenOpen() {
        val her = woman()
        val me = server.addUser("1", "Tom")
        TestEnv.login(me, "1")
        val a = open(her)
        val app = shadowOf(RuntimeEnvironment.getApplication())

        // the first photo opens in the viewer without unlocking
        a.findViewById<RecyclerView>(R.id.recyclerView_photo).getChildAt(0).performClick()
        // The first photo needs no unlock and goes straight to the viewer.
        val viewer = app.nextStartedActivity
        assertEquals(WatchActivity::class.java.name, viewer.component!!.className)
        assertTrue(server.records("unlock").none { it.from == me })

        // the album unlocks the profile first
        a.click(R.id.tv_his_photo)
        // Tapping the album unlocks the profile first; the bean's unlock flag turns 1 once the
        // server answers.
        TestEnv.waitFor { a.mUserDetailBean!!.unlock == 1 }
        assertTrue(server.records("unlock").any { it.from == me && it.to == her })
        // Unlocking clears the shade on the other two photos.
        assertTrue(!shaded(a, 1) && !shaded(a, 2))
        val album = shadowOf(a).nextStartedActivity
        assertEquals(PhotoActivity::class.java.name, album.component!!.className)
        val photos = start<PhotoActivity>(album)
        assertEquals(3, photos.findViewById<RecyclerView>(R.id.photo_rv).adapter!!.itemCount)
    }

    @Test
    fun wechatNumberNeedsViewsLeftElseOffersRenewal() {
        val her = woman()
        val rich = server.addUser("1", "Rich")
        server.setVip(rich, true)
        TestEnv.login(rich, "1")
        val richDetail = open(her)
        richDetail.click(R.id.wechat_cl)
        // A VIP with views left goes straight to a private chat whose peer is her, and a wxview is
        // recorded.
        assertEquals(her, TestEnv.waitOpened(richDetail, "/message/private_chat")!!.getStringExtra("peer"))
        assertTrue(server.records("wxview").any { it.from == rich && it.to == her })

        val spent = server.addUser("1", "Spent")
        server.setVip(spent, true)
        TestEnv.login(spent, "1")
        // Five obtainWeChat calls on other new users use up the views, so the screen shows 0 left.
        runBlocking { repeat(5) { UserReposity().obtainWeChat(woman()) } }
        val spentDetail = open(her)
        assertEquals("剩余查看微信次数：0", spentDetail.text(R.id.wechat_residue_degree))
        spentDetail.click(R.id.wechat_cl)
        TestEnv.waitFor { spentDetail.supportFragmentManager.findFragmentByTag("CommonImgTipDialog")?.view != null }
        val tip = spentDetail.supportFragmentManager.findFragmentByTag("CommonImgTipDialog")!!.requireView()
        assertEquals("很遗憾！您的权益次数已用尽。", tip.findViewById<TextView>(R.id.tv_tip_title).text)
        tip.findViewById<View>(R.id.tv_tip_positive).performClick()
        val pay = shadowOf(spentDetail).nextStartedActivity
        assertEquals(H5PayActivity::class.java.name, pay.component!!.className)
        // The pay page is told it was opened from the profile.
        assertEquals("PAGE_PROFILE", referrer(pay))
        // A refused view leaves no wxview record.
        assertTrue(server.records("wxview").none { it.from == spent && it.to == her })
    }
}
