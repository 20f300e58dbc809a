/*
 * Robolectric tests that drive the login screens (SMS code, password, registration and WeChat
 * phone binding) against the fake server in TestEnv. Each test starts an activity, types into its
 * fields, taps a button, then waits for the next route to open. Afterwards it checks that
 * UserInfoManager, the IM SDK login and the server's stored profile all name the same user. The
 * route opened shows the outcome: "/login/CompleteGender" for a new account that still needs a
 * gender, and "/home/home" for an account that already has one.
 */
package com.kd.module_login

import android.content.Intent
import com.kd.base.helper.UserInfoManager
import com.kd.lan.AppTest
import com.kd.lan.TestEnv
import com.kd.lan.start
import com.kd.lan.click
import com.kd.lan.type
import com.kd.lan.sendCode
import com.kd.lan.TestEnv.server
import com.kd.module_login.activity.AuthcodeLoginActivity
import com.kd.module_login.activity.BindingActivity
import com.kd.module_login.activity.LoginActivity
import com.kd.module_login.activity.RegisterActivity
import com.tencent.imsdk.TIMManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {
    /**
     * Signed in means three places agree: the stored user id, the token the server issued for that
     * uid, and the IM SDK's login user.
     */
    private fun assertSignedIn(uid: String) {
        assertEquals(uid, UserInfoManager.getUserId())
        assertEquals(server.tokenFor(uid), UserInfoManager.basicUserInfo!!.token)
        assertEquals(uid, TIMManager.getInstance().loginUser)
    }

    @Test
    fun smsCodeLogsInAndAWrongCodeShowsTheError() {
        val login = start<AuthcodeLoginActivity>()
        val code = login.sendCode("13800000401")
        // Types whichever of "0000" and "1111" differs from the real code, so this first attempt
        // always fails.
        login.type(R.id.et_code, if (code == "0000") "1111" else "0000")
        login.click(R.id.tv_login)
        TestEnv.waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // A wrong code must keep the screen open for another try.
        assertFalse(login.isFinishing)
        login.type(R.id.et_code, code)
        login.click(R.id.tv_login)
        // A phone with no account yet gets one created, and a new account goes on to gender
        // completion.
        TestEnv.waitOpened(login, "/login/CompleteGender")
        val uid = UserInfoManager.getUserId()
        assertEquals("13800000401", server.profile(uid)["phone"])
        assertSignedIn(uid)
        assertTrue(UserInfoManager.basicUserInfo!!.imSigin.startsWith("sig$uid"))

        // This user already has gender "2" and a nickname, so the same SMS flow ends on home
        // instead.
        val complete = server.addUser("2", "Done", phone = "13800000406")
        val again = start<AuthcodeLoginActivity>()
        again.type(R.id.et_code, again.sendCode("13800000406"))
        again.click(R.id.tv_login)
        TestEnv.waitOpened(again, "/home/home")
        assertSignedIn(complete)
    }

    @Test
    fun passwordLoginOpensHome() {
        val uid = server.addUser("2", "Amy", phone = "13800000402", password = "secret1")
        val sms = start<AuthcodeLoginActivity>()
        sms.click(R.id.tv_pwd_login)
        // The intent that opened "/login/login" is what starts LoginActivity here.
        val login = start<LoginActivity>(TestEnv.waitOpened(sms, "/login/login"))
        login.type(R.id.et_phone, "13800000402")
        login.type(R.id.et_password, "secret1")
        login.click(R.id.tv_login)
        TestEnv.waitOpened(login, "/home/home")
        assertSignedIn(uid)
    }

    @Test
    fun registrationWithInvitationCode() {
        val inviter = server.addUser("1", "Inviter")
        val sms = start<AuthcodeLoginActivity>()
        sms.click(R.id.tv_register)
        val register = start<RegisterActivity>(TestEnv.waitOpened(sms, "/login/register"))
        register.type(R.id.et_code, register.sendCode("13800000403"))
        register.type(R.id.et_password, "secret1")
        val code = server.profile(inviter)["code"] as String
        register.type(R.id.et_invite, code)
        register.click(R.id.tv_register)
        TestEnv.waitOpened(register, "/login/CompleteGender")
        assertEquals("13800000403", server.profile(UserInfoManager.getUserId())["phone"])
        // The invite code must reach the server as the invitationCode field of the last register
        // request.
        assertEquals(code, server.requests().last { it.path.endsWith("account/register") }.fields["invitationCode"])
    }

    @Test
    fun bindingAPhoneToWechatStoresTheUser() {
        val uid = server.addUser("1", "Tom", phone = "13800000405")
        // The binding screen is started directly with a WeChat unionid extra, without going
        // through the WeChat sign-in.
        val binding = start<BindingActivity>(Intent().putExtra("unionid", "wx-bind"))
        binding.type(R.id.et_code, binding.sendCode("13800000405"))
        binding.click(R.id.tv_bind)
        TestEnv.waitOpened(binding, "/home/home")
        assertEquals(uid, UserInfoManager.getUserId())
        assertEquals(server.tokenFor(uid), UserInfoManager.basicUserInfo!!.token)
        // The gender comes from the existing server profile ("1"), not from anything typed on this
        // screen.
        assertEquals("1", UserInfoManager.getGender())
    }
}
