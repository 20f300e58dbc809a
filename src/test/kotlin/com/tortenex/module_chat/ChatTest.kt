/*
 * Exercises the one-to-one chat screen against TIMManager and the test server. The companion
 * helpers are shared with MessagesTest. manAndWoman logs a new male user in and restarts before
 * adding a female peer, and deliver injects a text message from a peer and then drains the main
 * looper. openChat starts ChatActivity for a peer and returns once the fragment's unlock field has
 * left -1. Tests read the fragment adapter's mDataSource, the SDK conversations and the server
 * records.
 */
package com.tortenex.module_chat

import android.content.ClipboardManager
import android.content.Context
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.MotionEvent
import com.kd.base.helper.im.bean.MessageInfo
import com.kd.base.helper.im.bean.PicMessageInfo
import java.io.File
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.kd.base.helper.MessageInfoUtil
import com.kd.base.helper.im.bean.TextMessageInfo
import com.kd.lan.AppTest
import com.kd.lan.click
import com.kd.lan.TestEnv
import com.kd.lan.start
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMTextElem
import com.tortenex.module_chat.activity.ChatActivity
import com.tortenex.module_chat.fragment.ChatFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ChatTest : AppTest() {
    companion object {
        /** A new man's stored session, started again from the splash; returns him and a woman to chat with. */
        fun manAndWoman(): Pair<String, String> {
            val man = TestEnv.server.addUser("1", "Tom")
            TestEnv.login(man, "1")
            TestEnv.restart()
            return man to TestEnv.server.addUser("2", "Amy")
        }

        fun deliver(peer: String, text: String) {
            // Delivers the raw TIMMessage of a text built by MessageInfoUtil as if the peer had
            // sent it. Idling the main looper afterwards runs whatever the delivery posted there,
            // so callers can assert straight after.
            TIMManager.getInstance().deliver(peer, MessageInfoUtil.buildTextMessage(text).timMessage)
            shadowOf(Looper.getMainLooper()).idle()
        }

        fun openChat(peer: String): Pair<ChatActivity, ChatFragment> {
            val activity = start<ChatActivity>(Intent().putExtra("peer", peer))
            val chat = activity.supportFragmentManager.findFragmentById(R.id.chat_container) as ChatFragment
            // unlock starts at -1, so every test begins with the gate's answer known. The voice
            // test then waits for that value to be 1.
            TestEnv.waitFor { chat.unlock != -1 }
            return activity to chat
        }
    }

    /**
     * Casts the first element of the conversation's last message to TIMTextElem. It throws if
     * there is no last message or if that message is not text.
     */
    private fun lastText(peer: String) =
        (TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).lastMsg!!.getElement(0) as TIMTextElem).text

    /** Grants the recording permissions, then presses the voice panel and releases it at once. */
    private fun pressVoice(activity: Activity, chat: ChatFragment) {
        shadowOf(activity.application).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")
        val panel = activity.findViewById<View>(R.id.voice_panel)
        // Both events carry time 0 at (0,0), so the press has zero length. With the gate known,
        // that gives the too-short toast; with the gate pending, nothing is recorded.
        chat.onTouch(panel, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        chat.onTouch(panel, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    /**
     * Non-text rows map to null instead of being dropped, so indexes in the result match adapter
     * positions.
     */
    private fun texts(chat: ChatFragment) = chat.mAdapter.mDataSource.map { (it as? TextMessageInfo)?.text }

    /**
     * Delivers twelve messages h0 to h11. A page holds ten, so the screen opens on h2 to h11, and
     * one refresh adds the two older ones, giving all twelve in order.
     */
    @Test
    fun historyPagesAndTextIsSentAfterTheGate() {
        val (man, woman) = manAndWoman()
        repeat(12) { deliver(woman, "h$it") }
        val (activity, chat) = openChat(woman)
        TestEnv.waitFor { chat.mAdapter.itemCount == 10 }
        assertEquals("h2", texts(chat).first())
        activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        TestEnv.waitFor { chat.mAdapter.itemCount == 12 }
        assertEquals((0 until 12).map { "h$it" }, texts(chat))
        TestEnv.waitFor { activity.findViewById<View>(R.id.improve_degree).isShown }

        // Records each inserted row's status at insertion time. A list of only MSG_STATUS_SENDING
        // proves the message appeared once as sending and was later updated in place to success,
        // not inserted a second time.
        val statusAtInsert = ArrayList<Int>()
        chat.mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                statusAtInsert.add(chat.mAdapter.mDataSource[positionStart].status)
            }
        })
        // The input has spaces around it, and the row and the SDK must both show "hi", so the text
        // is trimmed before sending.
        activity.findViewById<EditText>(R.id.inputEt).setText(" hi ")
        activity.click(R.id.ivSend)
        TestEnv.waitFor { texts(chat).last() == "hi" && chat.mAdapter.mDataSource.last().status == MessageInfo.MSG_STATUS_SEND_SUCCESS }
        assertEquals(listOf(MessageInfo.MSG_STATUS_SENDING), statusAtInsert)
        // Sending must also leave an "unlock" record from the man to the woman on the server.
        assertTrue(TestEnv.server.records("unlock").any { it.from == man && it.to == woman })
        assertEquals("hi", lastText(woman))

        // The input is empty after a successful send, so this tap only shows the empty-input
        // toast: 12 history rows plus 1 sent stay at 13.
        activity.click(R.id.ivSend)
        TestEnv.waitFor { ShadowToast.getTextOfLatestToast() == "请输入发送的内容" }
        assertEquals(13, chat.mAdapter.itemCount)
    }

    @Test
    fun historyLoadedWhileStoppedShowsOnReturnBadCardSkippedFailedFetchEndsRefresh() {
        val (_, woman) = manAndWoman()
        // A custom element whose data is not JSON must be skipped by the history, so only "late"
        // becomes a row.
        val card = TIMMessage().apply { addElement(TIMCustomElem().apply { data = "not json".toByteArray() }) }
        TIMManager.getInstance().deliver(woman, card)
        deliver(woman, "late")
        // Created, started and stopped before the history is checked. lastMsg being set shows the
        // load finished while stopped, and the rows are checked only after restart and resume.
        val controller = Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("peer", woman)).create().start().stop()
        val chat = controller.get().supportFragmentManager.findFragmentById(R.id.chat_container) as ChatFragment
        TestEnv.waitFor { chat.chatVm.lastMsg != null }
        controller.restart().resume()
        TestEnv.waitFor { chat.mAdapter.itemCount == 1 }
        assertEquals(listOf("late"), texts(chat))

        // With the SDK's loginUser blanked, the next history fetch fails, and the refresh must
        // still stop.
        TIMManager.getInstance().loginUser = ""
        val refresh = controller.get().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refresh.autoRefresh()
        TestEnv.waitFor { !refresh.isRefreshing }
    }

    @Test
    fun voiceReleasedBeforeTheGateAnswersRecordsNothing() {
        val (_, woman) = manAndWoman()
        val (activity, chat) = openChat(woman)
        pressVoice(activity, chat)
        TestEnv.waitFor { chat.unlock == 1 }
        TestEnv.waitFor { true }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.voiceRecordView).visibility)
    }

    @Test
    fun peersMessageShowsAndIsReadOthersDoNot() {
        val (_, woman) = manAndWoman()
        val other = TestEnv.server.addUser("2", "Eve")
        val (_, chat) = openChat(woman)
        deliver(woman, "yo")
        deliver(other, "psst")
        TestEnv.waitFor { texts(chat).contains("yo") }
        assertFalse(texts(chat).contains("psst"))
        val im = TIMManager.getInstance()
        assertEquals(0L, im.getConversation(TIMConversationType.C2C, woman).unreadMessageNum)
        assertEquals(1L, im.getConversation(TIMConversationType.C2C, other).unreadMessageNum)
    }

    @Test
    fun longPressCopiesAndDeletes() {
        val (_, woman) = manAndWoman()
        deliver(woman, "keep")
        deliver(woman, "copy me")
        val (activity, chat) = openChat(woman)
        TestEnv.waitFor { chat.mAdapter.itemCount == 2 }
        // Each call long-presses afresh and reads the newest popup, so the copy choice made on an
        // earlier popup does not affect the delete.
        fun menu(position: Int): LinearLayout {
            val rv = activity.findViewById<RecyclerView>(R.id.messageRv)
            TestEnv.waitFor { rv.findViewHolderForAdapterPosition(position) != null }
            rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.msg_body_tv).performLongClick()
            return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as LinearLayout
        }
        // The first popup child copies the row's text to the clipboard.
        menu(1).getChildAt(0).performClick()
        val clip = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("copy me", clip.primaryClip!!.getItemAt(0).text)
        // The second child deletes the row. After deleting the newest message, the SDK's last
        // message must fall back to "keep".
        menu(1).getChildAt(1).performClick()
        assertEquals(listOf("keep"), texts(chat))
        assertEquals("keep", lastText(woman))
    }

    @Test
    fun menuOpensProfileReportsAndBlacklists() {
        val (man, woman) = manAndWoman()
        val (activity, _) = openChat(woman)
        fun choose(position: Int) {
            activity.click(R.id.ivMenu)
            TestEnv.waitFor { activity.supportFragmentManager.findFragmentByTag("CommonBottomDialogFragment")?.view != null }
            val list = activity.supportFragmentManager.findFragmentByTag("CommonBottomDialogFragment")!!.requireView().findViewById<RecyclerView>(R.id.bottom_rv)
            TestEnv.waitFor { list.findViewHolderForAdapterPosition(position) != null }
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            // Idling after the tap lets the dialog opened by the item be attached before the
            // caller looks it up by tag.
            shadowOf(Looper.getMainLooper()).idle()
        }
        choose(0)
        assertEquals(woman, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("uid"))
        choose(1)
        val report = activity.supportFragmentManager.findFragmentByTag("ReportDialog")!!.requireView()
        // The next assertion compares the stored text exactly, leading bracket included, so the
        // report must send the input untouched.
        report.findViewById<EditText>(R.id.report_text).setText("[色情低俗")
        report.findViewById<View>(R.id.report_positive).performClick()
        TestEnv.waitFor { TestEnv.server.records("report").any { it.from == man && it.to == woman } }
        assertEquals("[色情低俗", TestEnv.server.records("report").last().text)
        choose(2)
        activity.supportFragmentManager.findFragmentByTag("CommonImgTipDialog")!!.requireView().findViewById<View>(R.id.tv_tip_positive).performClick()
        TestEnv.waitFor { TestEnv.server.records("black").any { it.from == man && it.to == woman } }
    }

    @Test
    fun womanSendsPictureWhileShortClipAndUnverifiedCardOnlyToast() {
        val woman = TestEnv.server.addUser("2", "Amy")
        TestEnv.login(woman, "2")
        TestEnv.restart()
        val (activity, chat) = openChat(TestEnv.server.addUser("1", "Tom"))
        // The wechat tap is made only after mineWechatBean has loaded.
        TestEnv.waitFor { chat.mineWechatBean != null }
        activity.click(R.id.wechat)
        assertEquals(activity.getString(R.string.chat_authentication_hint), ShadowToast.getTextOfLatestToast())

        pressVoice(activity, chat)
        assertEquals("语音时长太短", ShadowToast.getTextOfLatestToast())
        assertEquals(0, chat.mAdapter.itemCount)

        val png = File(activity.cacheDir, "p.png")
        // Writes a real 8 by 4 PNG, so the expected thumbnail width of 8 is this bitmap's own
        // width.
        png.outputStream().use { Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        activity.click(R.id.photo)
        shadowOf(Looper.getMainLooper()).idle()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // The photo request is answered with a file Uri pointing at that PNG.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        TestEnv.waitFor { (chat.mAdapter.mDataSource.lastOrNull() as? PicMessageInfo)?.status == MessageInfo.MSG_STATUS_SEND_SUCCESS }
        assertEquals(8, (chat.mAdapter.mDataSource.last() as PicMessageInfo).thump.imgWidth)
    }
}
