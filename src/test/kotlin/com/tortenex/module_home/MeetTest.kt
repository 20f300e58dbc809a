/*
 * Covers the meet tab of HomeActivity for both roles, plus search and the interest gate. home logs
 * in a new user with the given gender code and adds one user per extra code, named u0, u1 and so
 * on, before starting HomeActivity. click scrolls a list to a position, waits for its holder and
 * taps a child view. Tests assert on adapter data, request fields sent to the server ("uids",
 * "sortType"), server records and routes checked by assertOpened. Most end by expiring the session
 * to show a failed fetch still stops the refresh.
 */
package com.tortenex.module_home

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kd.base.dialog.CommonImgTipDialog
import com.kd.base.model.ManMeetBean
import com.kd.base.model.OperationEvent
import com.kd.base.model.user.SearchBean
import com.kd.lan.AppTest
import com.kd.lan.click
import com.kd.lan.TestEnv
import com.quararen.module_main.HomeActivity
import com.kd.lan.assertOpened
import com.kd.lan.referrer
import com.kd.lan.started
import com.kd.lan.until
import com.kd.lan.start
import com.kd.lan.TestEnv.server
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tortenex.module_home.fragment.FemaleMeetFragment
import com.tortenex.module_home.fragment.ManMeetChildFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

class MeetTest : AppTest() {
    private fun home(gender: String, vararg others: String): Pair<String, HomeActivity> {
        val me = server.addUser(gender, "我")
        TestEnv.login(me, gender)
        for (i in others.indices) server.addUser(others[i], "u$i")
        return me to start<HomeActivity>()
    }

    private fun click(list: RecyclerView, position: Int, id: Int) {
        // Scrolling first makes the row bound; findViewHolderForAdapterPosition returns null for
        // positions that are not laid out.
        list.scrollToPosition(position)
        until { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
    }

    @Test
    fun womenListShowsBatchesHeartsAndTalks() {
        val (me, home) = home("1", *Array(11) { "2" })
        val page = home.tabs[0].second as FemaleMeetFragment
        val list = home.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = page.femaleMeetAdapter!!
        until { adapter.data.size == 10 }
        assertEquals(View.GONE, home.findViewById<View>(R.id.fl_find_content).visibility)
        val first = adapter.data.map { it.uid }
        val refresh = page.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        val asked = server.requests().size
        // Rebuilt on every call, female returns the "uids" field of each profile/female request
        // sent after the snapshot asked, so earlier requests are ignored.
        val female = { server.requests().drop(asked).filter { it.path.endsWith("profile/female") }.map { it.fields["uids"] } }
        refresh.autoLoadMore() // the next batch leaves out the shown ones and is added to them
        until { adapter.data.size > 10 }
        // The load-more request carries exactly the ten shown uids, formatted as List.toString
        // gives them: "[a, b, …]".
        assertEquals(listOf(first.toString()), female())
        assertEquals(first, adapter.data.take(10).map { it.uid })
        refresh.autoRefresh()
        until { female().size == 2 && !refresh.isRefreshing }
        assertEquals("[]", female().last())
        assertEquals(first, adapter.data.map { it.uid })

        val card = adapter.data[0]
        click(list, 0, R.id.iv_heart)
        // card is the same object as the adapter's row, so the heart must update heartbeat in
        // place.
        until { card.heartbeat == 1 }
        assertTrue(server.records("heart").any { it.from == me && it.to == card.uid })
        click(list, 0, R.id.iv_talk)
        assertOpened("/message/private_chat") { assertEquals(card.imUser, it.getStringExtra("peer")) }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertOpened("/user/detail") { assertEquals(card.uid, it.getStringExtra("uid")) }

        // a failed fetch ends the refresh
        TestEnv.expireSession()
        refresh.autoRefresh()
        until { !refresh.isRefreshing }
    }

    @Test
    fun womenPageShowsHeartMeAndGiftAndFollowsEvents() {
        val me = server.addUser("1", "我")
        server.heart(server.addUser("2", "她", avatar = "her.png"), me)
        TestEnv.login(me, "1")
        val home = start<HomeActivity>()
        val page = home.tabs[0].second as FemaleMeetFragment
        val heartMe = home.findViewById<HeartMeView>(R.id.heartView)
        until { heartMe.visibility == View.VISIBLE && page.femaleMeetAdapter!!.data.isNotEmpty() }
        assertEquals(1, heartMe.childCount)
        heartMe.performClick()
        assertOpened("/message/hearMy")

        val gift = home.findViewById<View>(R.id.firstCharge)
        until { gift.visibility == View.VISIBLE }
        gift.performClick()
        until { page.childFragmentManager.findFragmentByTag("FirstChargeDialogFragment") != null }

        val adapter = page.femaleMeetAdapter!!
        val uid = adapter.data[0].uid
        EventBus.getDefault().post(OperationEvent().apply { status = 0; setUid(uid) })
        EventBus.getDefault().post(OperationEvent().apply { status = 1; setUid(uid) })
        // These checks follow the posts with no wait, so status 0 (unlock) and status 1
        // (heartbeat) must update the matching row during post.
        assertEquals(1, adapter.data[0].unlock)
        assertEquals(1, adapter.data[0].heartbeat)
        val asked = server.requests().size
        // Status 2 posted with the user's own uid must reload the list, seen as a profile/female
        // request with empty exclusions.
        EventBus.getDefault().post(OperationEvent().apply { status = 2; setUid(me) })
        until { server.requests().drop(asked).any { it.path.endsWith("profile/female") && it.fields["uids"] == "[]" } }
    }

    @Test
    fun menListsLoadThreeSortsHeartTalkAndFollowVerification() {
        val me = server.addUser("2", "她", authc = 2)
        TestEnv.login(me, "2")
        repeat(2) { server.addUser("1", "他$it") }
        val home = start<HomeActivity>()
        until { (1..3).all { s -> server.requests().any { it.path.endsWith("profile/male") && it.fields["sortType"] == "$s" } } }
        // Uses the first ManMeetChildFragment among the tab's child fragments; the list checked is
        // inside its own view.
        val child = home.tabs[0].second.childFragmentManager.fragments.first { it is ManMeetChildFragment } as ManMeetChildFragment
        val list = child.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as BaseQuickAdapter<ManMeetBean, *>
        until { adapter.data.isNotEmpty() }
        val man = adapter.data[0]
        click(list, 0, R.id.heart_view)
        until { man.heartbeat == 1 }
        assertTrue(server.records("heart").any { it.from == me && it.to == man.uid })
        click(list, 0, R.id.tv_send_msg)
        assertOpened("/message/private_chat") { assertEquals(man.imUser, it.getStringExtra("peer")) }

        val row = home.findViewById<View>(R.id.ll_video_identy)
        until { row.visibility == View.VISIBLE && home.findViewById<TextView>(R.id.tv_authen).isEnabled }
        home.click(R.id.tv_authen)
        assertEquals("视频正在审核中", ShadowToast.getTextOfLatestToast())

        TestEnv.login(server.addUser("2", "已认证", authc = 1), "2")
        val verified = start<HomeActivity>()
        until { verified.findViewById<TextView>(R.id.tv_authen).isEnabled.not() && !verified.findViewById<View>(R.id.ll_video_identy).isShown }
        // Camera and audio permissions are granted before the unverified user's tap, which must
        // open "/record/record_video".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
        TestEnv.login(server.addUser("2", "未认证", authc = 0), "2")
        val unverified = start<HomeActivity>()
        until { unverified.findViewById<TextView>(R.id.tv_authen).isEnabled && unverified.findViewById<View>(R.id.ll_video_identy).isShown }
        unverified.click(R.id.tv_authen)
        assertOpened("/record/record_video")

        // a failed fetch ends the refresh and keeps the list
        val refresh = child.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        TestEnv.expireSession()
        refresh.autoRefresh()
        until { !refresh.isRefreshing }
        // The adapter must still hold its rows after the failed refresh.
        assertTrue(adapter.data.isNotEmpty())
    }

    @Test
    fun searchFindsByKeywordAndOpensProfile() {
        TestEnv.login(server.addUser("1", "搜索者"), "1")
        val uid = server.addUser("2", "独一无二的昵称")
        val search = start<SearchActivity>()
        val asked = server.requests().size
        search.click(R.id.tv_search)
        val input = search.findViewById<EditText>(R.id.et_search)
        input.setText("独一无二")
        search.click(R.id.tv_search)
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as BaseQuickAdapter<SearchBean, *>
        until { adapter.data.isNotEmpty() }
        assertEquals(listOf(uid), adapter.data.map { it.uid })
        // Two taps but one request: the first tap, with empty input, must send nothing.
        assertEquals(1, server.requests().drop(asked).count { it.path.endsWith("profile/search") })
        until { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertOpened("/user/detail") { assertEquals(uid, it.getStringExtra("uid")) }

        // a failed search leaves no earlier results
        TestEnv.expireSession()
        search.click(R.id.tv_search)
        until { adapter.data.isEmpty() }
    }

    @Test
    fun interestGateLetsVipsThroughAndOffersVipToOthers() {
        val (me, home) = home("1")
        home.click(R.id.search)
        until { home.supportFragmentManager.findFragmentByTag("CommonImgTipDialog") != null }
        val prompt = home.supportFragmentManager.findFragmentByTag("CommonImgTipDialog") as CommonImgTipDialog
        started()
        prompt.requireView().findViewById<View>(R.id.tv_tip_positive).performClick()
        assertOpened("/web/H5Pay") { assertEquals("PAGE_MEET", referrer(it)) }

        server.setVip(me, true)
        home.click(R.id.search)
        until { started()?.component?.className == SearchActivity::class.java.name }
    }
}
