/*
 * Robolectric tests of profile completion after registration. form registers a new phone, picks a
 * gender and fills the CompleteInfoActivity form (labels, avatar, nickname, birthday, height,
 * city); submit taps start, runs the upload service the screen starts, waits for home and checks
 * the stored token, the IM login, three tags and the uploaded avatar. The tests cover a woman's
 * wall photo with a replaced avatar, a man's income requirement, and an update sent without a
 * profile.
 */
package com.kd.module_login

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kd.base.helper.UserInfoManager
import com.kd.lan.AppTest
import com.kd.lan.TestEnv
import com.kd.lan.UploadHost
import com.kd.lan.file
import com.kd.lan.start
import com.kd.lan.click
import com.kd.base.model.BasicUserInfo
import com.kd.lan.type
import com.kd.lan.sendCode
import com.kd.module_login.activity.CompleteGenderActivity
import com.kd.module_login.activity.CompleteInfoActivity
import com.kd.module_login.activity.RegisterActivity
import com.kd.module_login.viewmodel.CompleteInfoVm
import com.kd.base.model.mine.CompleteInfoLabelModel
import com.tencent.imsdk.TIMManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class CompleteInfoTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * start is selected only once the form is ready to submit, as the tests toggle it by filling
     * fields.
     */
    private val Activity.startOn get() = findViewById<View>(R.id.start).isSelected

    /** Answers the picker the screen started with a picture file. */
    private fun Activity.pick() {
        // Waits until the picker is started, then answers it with a 256-byte jpg.
        TestEnv.waitFor { shadowOf(this).peekNextStartedActivityForResult() != null }
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(file(".jpg", 256)))
        TestEnv.waitFor { true }
    }

    /** Opens a selector and takes what it offers. */
    private fun Activity.select(id: Int) {
        click(id)
        TestEnv.waitFor { true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestEnv.waitFor { true }
    }

    /** A new user registers and picks the gender; its form with labels loaded, avatar, nickname, birthday, height and city set. */
    private fun form(phone: String, gender: Int): CompleteInfoActivity {
        // An empty stored user so registration starts with no session.
        UserInfoManager.updateUserInfo(BasicUserInfo())
        val register = start<RegisterActivity>()
        register.type(R.id.et_code, register.sendCode(phone))
        register.type(R.id.et_password, "secret1")
        register.click(R.id.tv_register)
        val choice = start<CompleteGenderActivity>(TestEnv.waitOpened(register, "/login/CompleteGender"))
        // No token yet; submit later checks that the server's token is stored.
        assertEquals(null, UserInfoManager.basicUserInfo!!.token)
        choice.click(if (gender == 1) R.id.tv_man else R.id.tv_woman)
        val form = start<CompleteInfoActivity>(TestEnv.waitOpened(choice, "/login/CompleteInfo"))
        val labels = form.findViewById<RecyclerView>(R.id.marriage_rv)
        // Waits until the fourth label is laid out, so positions 0 to 3 can be clicked.
        TestEnv.waitFor { labels.findViewHolderForAdapterPosition(3) != null }
        // Clicking all four leaves 0 unselected and 1 to 3 selected, which is why the profile ends
        // with three tags.
        for (i in 0..3) {
            labels.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            TestEnv.waitFor { true }
        }
        assertEquals(listOf(false, true, true, true), (0..3).map { labels.findViewHolderForAdapterPosition(it)!!.itemView.isSelected })
        form.click(R.id.head)
        TestEnv.waitFor { true }
        // tv_album in the avatar dialog starts the picker that pick answers.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_album).performClick()
        form.pick()
        form.findViewById<TextView>(R.id.nickName_et).text = "Nick$gender"
        form.select(R.id.birthday_tv)
        form.select(R.id.arrow2)
        form.select(R.id.city_tv)
        return form
    }

    /** Taps start, does the system's part for the upload service, and waits for home. */
    private fun submit(form: Activity): Map<String, Any> {
        // Made before the click, so the screen's bind reaches this service.
        val host = UploadHost(app)
        form.click(R.id.start)
        host.runStarted()
        TestEnv.waitOpened(form, "/home/home")
        val uid = UserInfoManager.getUserId()
        // Reaching home means login finished: the stored token is the server's, and IM is logged
        // in as the uid.
        assertEquals(TestEnv.server.tokenFor(uid), UserInfoManager.basicUserInfo!!.token)
        assertEquals(uid, TIMManager.getInstance().loginUser)
        val profile = TestEnv.server.profile(uid)
        // Three of the four labels were left selected in form.
        assertEquals((profile["tags"] as List<*>).size, 3)
        // The part of the avatar URL after /oss/ names the stored upload.
        assertTrue(TestEnv.server.stored((profile["avatar"] as String).substringAfter("/oss/")) != null)
        return profile
    }

    @Test
    fun womanCompletesProfileWithWallPhoto() {
        val form = form("13800000501", 2)
        // Without a wall photo a woman's form cannot start yet.
        assertFalse(form.startOn)
        form.click(R.id.addphoto)
        form.pick()
        assertTrue(form.startOn)
        // a second avatar replaces the first: one avatar is uploaded
        form.click(R.id.head)
        TestEnv.waitFor { true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_album).performClick()
        form.pick()
        // Requests counted from here, so only uploads made by submit are counted.
        val asked = TestEnv.server.requests().size
        val profile = submit(form)
        // Only the second avatar is uploaded: exactly one PUT under /oss/avatar/.
        assertEquals(1, TestEnv.server.requests().drop(asked).count { it.method == "PUT" && it.path.startsWith("/oss/avatar/") })
        assertEquals(listOf("2", "Nick2"), listOf(profile["gender"], profile["nickname"]))
        // The wall photo picked earlier was uploaded too.
        assertTrue(TestEnv.server.stored(((profile["photos"] as List<*>)[0] as String).substringAfter("/oss/")) != null)
    }

    @Test
    fun manNeedsIncomeAndAnIncompleteFormOnlyToasts() {
        val form = form("13800000502", 1)
        // Counts requests to sts/v2, to show that an incomplete start sends none.
        val sts = { TestEnv.server.requests().count { it.path.endsWith("sts/v2") } }
        val before = sts()
        assertFalse(form.startOn)
        form.click(R.id.start)
        // The scroll hint toast is the only response to start on an incomplete form.
        assertEquals(form.getString(R.string.completeinfo_scroll_hint), ShadowToast.getTextOfLatestToast())
        assertEquals(before, sts())
        // Income is the last field a man needs; with it, start turns on.
        form.select(R.id.revenue_tv)
        assertTrue(form.startOn)
        val profile = submit(form)
        // The stored income is the label the selector offered by default.
        assertEquals(listOf("1", "5万以下"), listOf(profile["gender"], profile["annualIncome"]))
    }

    @Test
    fun updateWithoutAProfileKeepsTheStoredUser() {
        val uid = TestEnv.server.addUser("1", "Keep")
        TestEnv.login(uid, "1")
        // Updates with only a uid and gender "0", passing null as the view model's second
        // argument.
        CompleteInfoVm(app, null).updateUserInfo(CompleteInfoLabelModel().apply { this.uid = uid; gender = "0" })
        TestEnv.waitFor { true }
        // The stored session keeps the server's token after the update.
        assertEquals(TestEnv.server.tokenFor(uid), UserInfoManager.basicUserInfo!!.token)
    }
}
