/*
 * Robolectric tests for the home screen: the splash's return to home, the gender-dependent tab
 * set, and the "mine" tab. The mine test loads the profile and checks the rendered fields and the
 * JPush tags and alias. It then copies the ID, checks the routes each row opens, and re-checks
 * after a VIP upgrade and a resume. A final screen opened with an expired session checks that a
 * failed load leaves the ID row inert.
 */
package com.quararen.module_main

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.kd.base.config.EnvironmentConfig
import com.kd.lan.SplashActivity
import com.kd.lan.AppTest
import com.kd.lan.TestEnv
import com.kd.lan.assertOpened
import com.kd.lan.referrer
import com.kd.lan.started
import com.kd.lan.until
import com.kd.lan.start
import com.tortenex.module_home.R
import com.tortenex.module_home.fragment.FemaleMeetFragment
import com.tortenex.module_chat.fragment.MessageFragment
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class HomeTest : AppTest() {
    @Test
    fun splashLogsInAgainAndOpensHome() {
        TestEnv.login(TestEnv.server.addUser("1", "阿明"), "1")
        val splash = start<SplashActivity>()
        // The splash finishes after logging the stored user in again and then starts HomeActivity.
        until { splash.isFinishing }
        assertEquals(HomeActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun tabsFollowTheStoredGender() {
        TestEnv.login(TestEnv.server.addUser("1", "男"), "1")
        val man = start<HomeActivity>()
        // Stored gender "1" puts the female meet list first; gender "2" puts the male one first.
        assertTrue(man.tabs[0].second is FemaleMeetFragment)
        assertTrue(man.tabs[1].second is MessageFragment)
        assertTrue(man.tabs[2].second is MineFragment)
        TestEnv.login(TestEnv.server.addUser("2", "女"), "2")
        val woman = start<HomeActivity>()
        assertTrue(woman.tabs[0].second is ManMeetFragment)
        assertEquals(listOf("相遇", "消息", "我的"), woman.tabs.map { it.first })
    }

    @Test
    fun mineTabShowsProfileCopiesIdAndOpensRows() {
        val uid = TestEnv.server.addUser("1", "小王", avatar = "a.png")
        TestEnv.login(uid, "1")
        // The controller is kept so the page can be paused and resumed after the VIP change.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        // Index 2 is the mine tab.
        home.select(2)
        val mine = home.tabs[2].second.requireView()
        val text = { id: Int -> mine.findViewById<TextView>(id).text.toString() }
        val http = EnvironmentConfig.getInstance().httpConfig.retrofit.callFactory() as OkHttpClient
        // Both loads (page created, page shown) answered, so neither can land after the reload below.
        until { text(R.id.tv_name) == "小王" && http.dispatcher.runningCallsCount() == 0 }
        // The ID is shown as the uid with a leading "8".
        assertEquals("ID: 8$uid", text(R.id.tv_id))
        assertEquals("资料完善度：" + TestEnv.server.profile(uid)["degree"] + "%", text(R.id.tv_perfect_progress))
        assertTrue(text(R.id.tv_vip_time).startsWith("您还不是VIP会员"))
        assertEquals("未认证", text(R.id.tv_authentication))
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.rl_vip).visibility)
        assertEquals(View.GONE, mine.findViewById<View>(R.id.rl_video_authentication).visibility)
        // Tags follow gender "1" and the non-VIP state, and the alias carries the uid.
        assertEquals(setOf("TORTENEX_MALE", "TORTENEX_NONVIP"), JPushInterface.tags)
        assertEquals("TORTENEX_$uid", JPushInterface.alias)

        mine.findViewById<View>(R.id.tv_id).performClick()
        val clipboard = home.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("8$uid", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())

        // Consumes any earlier started intent, so the checks below see only what each tap opens.
        started()
        mine.findViewById<View>(R.id.rl_vip).performClick()
        // The VIP row opens the pay page with PAGE_MINE as its referrer.
        assertOpened("/web/H5Pay") { assertEquals("PAGE_MINE", referrer(it)) }
        for ((id, path) in listOf(R.id.tv_edit to "/user/UserInfoEdit", R.id.tv_my_album to "/user/album",
            R.id.tv_my_invite to "/user/invitation", R.id.tv_my_blacklist to "/user/BlackList", R.id.tv_set to "/user/Set")) {
            mine.findViewById<View>(id).performClick()
            assertOpened(path)
        }

        TestEnv.server.setVip(uid, true)
        // Resuming reloads the profile, which now carries the VIP state and its expiry date.
        controller.pause().resume()
        until { JPushInterface.tags.contains("TORTENEX_VIP") }
        assertTrue(text(R.id.tv_vip_time).contains(TestEnv.server.profile(uid)["expire"] as String))

        // when the profile request fails, the ID row copies nothing
        TestEnv.expireSession()
        val failed = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        failed.select(2)
        until { http.dispatcher.runningCallsCount() == 0 }
        failed.tabs[2].second.requireView().findViewById<View>(R.id.tv_id).performClick()
        // The clipboard still holds the earlier copy, so the tap on the failed page copied
        // nothing.
        assertEquals("8$uid", clipboard.primaryClip!!.getItemAt(0).text)
    }
}
