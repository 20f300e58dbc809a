/*
 * Robolectric tests for the "mine" section's screens: profile editing, the photo album with
 * uploads, the blacklist, invitations, settings, logout and password reset. Each test seeds users
 * on the fake server, logs one in with TestEnv.login, and opens a screen through the router. It
 * then waits for the asynchronous loads, acts on the views, and compares the result with the
 * server's profile, record lists or request log. Dialogs and started activities are read back
 * through Robolectric shadows.
 */
package com.kd.user.activity

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.kd.base.config.EnvironmentConfig
import com.kd.base.helper.UserInfoManager
import com.kd.base.service.login.LoginReposity
import com.kd.base.service.user.UserReposity
import com.kd.lan.SplashActivity
import com.kd.lan.AppTest
import com.kd.lan.TestEnv
import com.kd.lan.UploadHost
import com.kd.lan.file
import com.kd.lan.TestEnv.server
import com.kd.lan.TestEnv.waitFor
import com.kd.lan.start
import com.kd.lan.click
import com.kd.lan.type
import com.kd.lan.text
import com.kd.user.R
import com.kd.user.dialog.ShareDialog
import com.kd.user.dialog.UploadConfirmDialog
import com.quararen.prouter.PRouter
import com.tortenex.lib_share.MobManager
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class MineTest : AppTest() {
    /**
     * The test application, used for routing, the clipboard and the cache directory.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * With no intent, routes the path through PRouter and starts the activity the shadow
     * application recorded. With an intent, the path is ignored and that intent is started as
     * given.
     */
    private inline fun <reified T : Activity> open(path: String, intent: Intent? = null): T {
        if (intent == null) PRouter.openUrl(app, path)
        return start<T>(intent ?: shadowOf(app).nextStartedActivity)
    }

    /**
     * Item count of the RecyclerView's adapter, which counts items even before any rows are laid
     * out.
     */
    private fun Activity.items(id: Int) = findViewById<RecyclerView>(id).adapter!!.itemCount
    /**
     * Text of the latest toast, or null if none has been shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * Reads a list-valued profile field from the server; the cast is unchecked, so a non-list
     * value fails only when an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun profileList(uid: String, key: String) = server.profile(uid)[key] as List<String>

    @Test
    fun editProfileShowsAndSavesTheBackendProfile() {
        val uid = server.addUser("1", "Amy", wxNumber = "wx_amy01")
        TestEnv.login(uid, "1")
        val edit = open<UserInfoEditActivity>("/user/UserInfoEdit")
        // The profile loads asynchronously, so the fields are read only once the nickname has
        // arrived.
        waitFor { edit.text(R.id.et_nickname) == "Amy" }
        assertEquals("wx_amy01", edit.text(R.id.et_wx))
        edit.type(R.id.et_nickname, "Bob")
        // The comma-separated input must be saved as a two-element list, as the assertion below
        // checks.
        edit.type(R.id.et_hobbys, "旅行,电影")
        edit.click(R.id.tv_save)
        waitFor { edit.isFinishing }
        assertEquals("Bob", server.profile(uid)["nickname"])
        assertEquals(listOf("旅行", "电影"), profileList(uid, "hobbys"))
        // The save must send isOpen as true even though the test never touches it.
        assertEquals(true, server.profile(uid)["isOpen"])
    }

    @Test
    fun albumUploadsPickedPhotosAndSavesThemWithoutTheDeletedOne() {
        // The user starts with two photos, so the album shows two items before any change.
        val uid = server.addUser("2", "Eve", photos = listOf("http://img/p1.jpg", "http://img/p2.jpg"))
        TestEnv.login(uid, "2")
        val host = UploadHost(app)
        val album = open<AlbumActivity>("/user/album")
        waitFor { album.items(R.id.rv_album) == 2 }
        album.click(R.id.tv_add)
        waitFor { album.supportFragmentManager.findFragmentByTag("upload")?.view != null }
        val dialog = album.supportFragmentManager.findFragmentByTag("upload") as UploadConfirmDialog
        // Tapping upload before any photo is picked shows the addphoto_hint toast and does nothing
        // else.
        dialog.requireView().findViewById<View>(R.id.tv_operation).performClick()
        assertEquals(album.getString(R.string.addphoto_hint), toast())

        // The grid is measured and laid out by hand so that findViewHolderForAdapterPosition has a
        // holder to return.
        val grid = dialog.requireView().findViewById<RecyclerView>(R.id.rv_img).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
        // Removes the first existing photo (p1) from the pending set.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.delete).performClick()
        dialog.requireView().findViewById<View>(R.id.addphoto).performClick()
        // The condition is always true, so this only gives pending work a turn before the picker
        // intent is read.
        waitFor { true }
        val pick = shadowOf(album).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Returns a 10-byte .jpg file as the picked image.
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(file(".jpg", 10)))
        Thread.sleep(500) // the upload button ignores a second tap within half a second
        dialog.requireView().findViewById<View>(R.id.tv_operation).performClick()
        // Uploads begun by the tap are run here through the UploadHost created before the album
        // opened.
        host.runStarted()
        // The album stays at two items: p2 plus the new upload replace p1 and p2.
        waitFor { profileList(uid, "photos").any { "/oss/" in it } && album.items(R.id.rv_album) == 2 }
        // p1 is gone, p2 moves first and the uploaded photo comes second.
        assertEquals("http://img/p2.jpg", profileList(uid, "photos")[0])
        val key = profileList(uid, "photos")[1].substringAfter("/oss/")
        // The uploaded URL's key must sit under picturewall/ and point to bytes the server
        // actually stored.
        assertTrue(key.startsWith("picturewall/") && server.stored(key) != null)
    }

    @Test
    fun blacklistShowsAndRemovesAtTheBackend() {
        val me = server.addUser("1", "Me")
        val bad = server.addUser("2", "Bad")
        TestEnv.login(me, "1")
        // The user is blacklisted through the repository directly, so the list opens with exactly
        // one entry.
        runBlocking { UserReposity().joinBlacklist(bad) }
        val list = open<BlackListActivity>("/user/BlackList")
        waitFor { list.items(R.id.rv_black) == 1 }
        val row = list.findViewById<RecyclerView>(R.id.rv_black).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Bad", row.findViewById<TextView>(R.id.tv_name).text)
        row.findViewById<View>(R.id.tv_remove).performClick()
        waitFor { list.items(R.id.rv_black) == 0 }
        // Removal must delete the server record, not just the row on screen.
        assertTrue(server.records("black").none { it.from == me })
    }

    @Test
    fun invitationCopiesSharesAndBindsAnInviter() {
        val uid = server.addUser("1", "Ann")
        val inviter = server.addUser("2", "Ivy")
        TestEnv.login(uid, "1")
        val code = server.profile(uid)["code"] as String
        val inv = open<InvitationActivity>("/user/invitation")
        waitFor { inv.text(R.id.tv_invitation_code) == code }
        inv.click(R.id.tv_copy)
        assertEquals(inv.getString(R.string.mine_copy_suc), toast())
        // The copied clip is the user's own invitation code.
        assertEquals(code, (app.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text)

        inv.click(R.id.tv_share_wechat)
        inv.click(R.id.tv_share_wechat_moments)
        // The last two share calls, for WeChat and for Moments, carry "1" and "2" as their fourth
        // element.
        assertEquals(listOf("1", "2"), MobManager.shares.takeLast(2).map { it[3] })
        // The share's first element opens with the user's nickname.
        assertTrue(MobManager.shares.last()[0].startsWith("Ann"))
        inv.click(R.id.tv_share_img)
        assertTrue(ShadowDialog.getLatestDialog() is ShareDialog && ShadowDialog.getLatestDialog().isShowing)
        // Each of the three share actions reports a shared/new request.
        waitFor { server.requests().count { it.path.endsWith("shared/new") } >= 3 }

        inv.click(R.id.bindauthentication)
        val bindIntent = shadowOf(inv).nextStartedActivity
        // No inviter is bound yet, so the bind screen receives an empty inviteid.
        assertEquals("", bindIntent.getStringExtra("inviteid"))
        // The recorded intent is started as-is, so the path argument is unused.
        val bind = open<BindInvitActivity>("", bindIntent)
        bind.type(R.id.et_code, server.profile(inviter)["code"] as String)
        bind.click(R.id.tv_bind)
        waitFor { bind.isFinishing }
        // After binding, the server reports the inviter as the bound user.
        assertEquals(inviter, runBlocking { UserReposity().getInvitation() }.userBindDTO!!.userId)

        // after a failed request, taps do nothing
        TestEnv.expireSession()
        val failed = open<InvitationActivity>("/user/invitation")
        val http = EnvironmentConfig.getInstance().httpConfig.retrofit.callFactory() as OkHttpClient
        // Waits until OkHttp has no running calls, so the failed profile response has been
        // delivered before the taps.
        waitFor { http.dispatcher.runningCallsCount() == 0 }
        waitFor { true }
        for (id in listOf(R.id.tv_copy, R.id.tv_share_wechat, R.id.bindauthentication)) failed.click(id)
        // None of the three taps started an activity.
        assertEquals(null, shadowOf(failed).nextStartedActivity)
    }

    @Test
    fun settingsShowAndClearTheCacheAndOpenAbout() {
        TestEnv.login(server.addUser("1", "Sam"), "1")
        // A 1 MiB file in the cache, which the screen shows as "1.0M".
        File(app.cacheDir, "img").writeBytes(ByteArray(1024 * 1024))
        val set = open<SetActivity>("/user/Set")
        assertEquals("1.0M", set.text(R.id.tv_cache))
        set.click(R.id.rl_clear_cache)
        // Clearing resets the label to "0.0M" and leaves the cache directory empty.
        assertEquals("0.0M", set.text(R.id.tv_cache))
        assertEquals(set.getString(R.string.mine_clear_cache_suc), toast())
        assertTrue(app.cacheDir.listFiles()!!.isEmpty())
        set.click(R.id.tv_about)
        assertEquals(AboutActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun logoutClearsTheUserAndOpensSplash() {
        TestEnv.login(server.addUser("1", "Leo"), "1")
        val set = open<SetActivity>("/user/Set")
        set.click(R.id.tv_log_out)
        // peek leaves the intent in place, so nextStartedActivity below still returns it.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Logout empties the user id and drops the token, but basicUserInfo itself stays non-null.
        assertEquals("", UserInfoManager.userId)
        assertEquals(null, UserInfoManager.basicUserInfo!!.token)
    }

    @Test
    fun setPasswordWithTheSmsCode() {
        val phone = "13800001111"
        val uid = server.addUser("1", "Pat", phone = phone, password = "old123")
        TestEnv.login(uid, "1")
        val pwd = open<SetPwdActivity>("/user/SetPwd")
        pwd.type(R.id.et_phone, phone)
        pwd.click(R.id.tv_send_code)
        // Both the server-side code and the "sent" toast must exist before the form is filled.
        waitFor { server.smsCode(phone) != null && toast() == "验证码已发送" }
        pwd.type(R.id.et_pwd, "new456")
        // "000000" is expected to be rejected: the renewPwd request is sent, but the screen stays
        // open and the code stays valid.
        pwd.type(R.id.et_code, "000000")
        pwd.click(R.id.tv_confirm)
        waitFor { server.requests().any { it.path.endsWith("renewPwd") } }
        assertTrue(!pwd.isFinishing && server.smsCode(phone) != null)
        pwd.type(R.id.et_code, server.smsCode(phone)!!)
        pwd.click(R.id.tv_confirm)
        waitFor { pwd.isFinishing }
        // A fresh login with the new password must return the same uid.
        assertEquals(uid, runBlocking { LoginReposity().login(phone, "new456") }.uid)
    }
}
