/*
 * Covers the messages tab of HomeActivity and the notice, visitor and like screens reached from
 * it, reusing ChatTest's manAndWoman and deliver. rows and row read the adapter and item views of
 * the "myheart" SmartRecyclerView that the visitor and like screens share. Each first waits until
 * the data or the view holder exists. Every test seeds hearts, visits or notices on the server
 * before starting a screen, then checks server records and started intents.
 */
package com.tortenex.module_chat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kd.base.model.message.ConversationItem
import com.kd.lan.AppTest
import com.kd.lan.click
import com.kd.lan.TestEnv
import com.kd.lan.referrer
import com.kd.lan.start
import com.kd.lan.started
import com.quararen.module_webview.H5PayActivity
import com.quararen.refresh.SmartRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tortenex.module_chat.ChatTest.Companion.deliver
import com.tortenex.module_chat.ChatTest.Companion.manAndWoman
import com.tortenex.module_chat.activity.ChatActivity
import com.tortenex.module_chat.activity.HeartMyActivity
import com.tortenex.module_chat.activity.MyHeartActivity
import com.tortenex.module_chat.activity.MyVisitorActivity
import com.tortenex.module_chat.activity.SystemNoticeActivity
import com.quararen.module_main.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MessagesTest : AppTest() {
    @Suppress("UNCHECKED_CAST")
    private fun rows(activity: android.app.Activity, min: Int = 1): BaseQuickAdapter<Any, *> {
        val adapter = activity.findViewById<SmartRecyclerView>(R.id.myheart).recyclerView.adapter as BaseQuickAdapter<Any, *>
        TestEnv.waitFor { adapter.data.size >= min }
        return adapter
    }

    private fun row(activity: android.app.Activity, position: Int): View {
        val rv = activity.findViewById<SmartRecyclerView>(R.id.myheart).recyclerView
        TestEnv.waitFor { rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Peers p0 to p21 each send one message, then the woman sends two. That makes her the newest
     * chat, with lastText "two" and 2 unread, followed by p21. The first page shows 20 of the 23
     * chats, and load more must bring all 23.
     */
    @Test
    fun messagesTabListsChatsNewestFirstWithCountsAndOpensThem() {
        val (man, woman) = manAndWoman()
        repeat(22) { deliver("p$it", "m$it") }
        deliver(woman, "one")
        deliver(woman, "two")
        TestEnv.server.heart(woman, man)
        TestEnv.server.visit(woman, man)
        TestEnv.server.notice(man, "welcome")
        val activity = start<HomeActivity>()
        activity.select(1)
        val list = activity.findViewById<RecyclerView>(R.id.conversationRv)
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as BaseQuickAdapter<ConversationItem, *>
        TestEnv.waitFor { adapter.data.size == 20 && activity.findViewById<TextView>(R.id.noticeText).text == "welcome" }
        val first = adapter.data[0]
        assertEquals(listOf(woman, "two", 2L), listOf(first.peer, first.lastText, first.unread))
        assertEquals("p21", adapter.data[1].peer)
        assertEquals("1", activity.findViewById<TextView>(R.id.heartMeCount).text)
        assertEquals("1", activity.findViewById<TextView>(R.id.visitorCount).text)
        val notices = TestEnv.server.records("notice").count { it.to == man }
        // The expected count is the server's number of notice records for the man, so it is not
        // fixed to the single notice added here.
        assertEquals(notices.toString(), activity.findViewById<TextView>(R.id.noticeCount).text)
        activity.findViewById<SmartRefreshLayout>(R.id.conversationRefresh).autoLoadMore()
        TestEnv.waitFor { adapter.data.size == 23 }
        TestEnv.waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val chat = started()
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals(woman, chat.getStringExtra("peer"))
        // Each entry tile must launch its own screen, checked by the class name of the intent
        // started after that tile's click.
        for ((id, screen) in listOf(R.id.systemNotice to SystemNoticeActivity::class.java, R.id.heartMe to HeartMyActivity::class.java,
                R.id.myHeart to MyHeartActivity::class.java, R.id.myVisitor to MyVisitorActivity::class.java)) {
            activity.click(id)
            assertEquals(screen.name, started().component!!.className)
        }
        // Switching away and back must refresh the list: a message delivered while on tab 0 must
        // head the first row after returning.
        activity.select(0)
        deliver(woman, "while away")
        activity.select(1)
        TestEnv.waitFor { adapter.data[0].lastText == "while away" }
    }

    @Test
    fun systemNoticesNewestAtTheBottomAndRefresh() {
        val (man, _) = manAndWoman()
        TestEnv.server.notice(man, "n1")
        TestEnv.server.notice(man, "n2")
        val activity = start<SystemNoticeActivity>()
        @Suppress("UNCHECKED_CAST") val adapter = activity.findViewById<RecyclerView>(R.id.smartRecycler).adapter as BaseQuickAdapter<com.kd.base.model.message.SystemInfoModel, *>
        TestEnv.waitFor { adapter.data.size >= 2 }
        assertEquals(listOf("n1", "n2"), adapter.data.takeLast(2).map { it.text })
        val before = adapter.data.size
        TestEnv.server.notice(man, "n3")
        activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        TestEnv.waitFor { adapter.data.size == before + 1 }
        assertEquals("n3", adapter.data.last().text)
    }

    @Test
    fun visitorsRechargeHeartAndOpenProfile() {
        val (man, woman) = manAndWoman()
        TestEnv.server.visit(woman, man)
        val activity = start<MyVisitorActivity>()
        rows(activity)
        val recharge = activity.findViewById<View>(R.id.recharge)
        assertTrue(recharge.isShown)
        recharge.performClick()
        val pay = started()
        assertEquals(H5PayActivity::class.java.name, pay.component!!.className)
        assertEquals("PAGE_VISITOR", referrer(pay))
        row(activity, 0).findViewById<View>(R.id.rowAction).performClick()
        TestEnv.waitFor { TestEnv.server.records("heart").any { it.from == man && it.to == woman } }
        row(activity, 0).performClick()
        TestEnv.waitFor { activity.supportFragmentManager.findFragmentByTag("CommonImgTipDialog") != null }
        // Only the server's VIP flag changes here. The profile opening on the next tap therefore
        // depends on the screen reading that flag after the first tap.
        TestEnv.server.setVip(man, true)
        row(activity, 0).performClick()
        TestEnv.waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals(woman, started().getStringExtra("uid"))
    }

    @Test
    fun whoLikedMeLikesBackAndMyLikesList() {
        val (man, woman) = manAndWoman()
        val other = TestEnv.server.addUser("2", "Eve")
        TestEnv.server.heart(woman, man)
        TestEnv.server.heart(man, other)
        val heartMe = start<HeartMyActivity>()
        val adapter = rows(heartMe)
        row(heartMe, 0).findViewById<View>(R.id.rowAction).performClick()
        // The row is looked up again on every poll, because the holder at position 0 can be
        // rebound after the like.
        TestEnv.waitFor { row(heartMe, 0).findViewById<TextView>(R.id.rowAction).text == heartMe.getString(R.string.message_hearted) }
        assertTrue(TestEnv.server.records("heart").any { it.from == man && it.to == woman })
        assertEquals(1, adapter.data.size)
        val mine = rows(start<MyHeartActivity>())
        assertEquals(listOf("Amy", "Eve"), mine.data.map { (it as com.kd.base.model.message.MyHeartModel).nickname })
    }
}
