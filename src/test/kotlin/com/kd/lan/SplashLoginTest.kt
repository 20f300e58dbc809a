/*
 * Robolectric tests of where the splash screen sends a user. A stored login with no gender chosen
 * goes to gender choice; the wechat login goes to binding, gender choice or home, depending on
 * whether the unionid is unbound, bound to an incomplete account, or bound to a complete one.
 */
package com.kd.lan

import android.content.pm.PackageInfo
import android.view.View
import com.kd.base.cons.SPConstant
import com.kd.base.helper.UserInfoManager
import com.kd.base.model.BasicUserInfo
import com.kd.base.service.login.LoginReposity
import com.quararen.cache.MMKVUtils
import com.tencent.imsdk.TIMManager
import com.tortenex.lib_share.MobManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class SplashLoginTest : AppTest() {
    @Test
    fun storedIncompleteUserOpensGenderChoice() {
        // A new account stored with an empty gender, which the splash must route to gender choice.
        TestEnv.login(TestEnv.newAccount("13800000301"), "")
        val splash = start<SplashActivity>()
        TestEnv.waitOpened(splash, "/login/CompleteGender")
    }

    @Test
    fun wechatLoginOpensBindingGenderChoiceOrHome() {
        // Installing this package lets btWechat become visible, which the loop below waits for.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        // Stored consent keeps the agreement dialog from blocking the button.
        MMKVUtils.get(SPConstant.User.spName).saveData(SPConstant.User.KEY_USER_AGREEMENT, true)
        // Only this user, added with a gender, is complete; it gets the phone that wx-complete
        // binds to.
        val complete = TestEnv.server.addUser("1", "Tom", phone = "13800000303")
        fun bind(phone: String, unionid: String) = runBlocking {
            LoginReposity().sendAuthcode(86, phone, 1)
            LoginReposity().binding(phone, MobManager.PLATFORM, unionid, TestEnv.server.smsCode(phone)).uid
        }
        bind("13800000302", "wx-incomplete")
        bind("13800000303", "wx-complete")
        // Each case starts with an empty stored user and a fresh splash, so only the unionid
        // decides the route.
        for ((unionid, path) in listOf("wx-new" to "/login/binding", "wx-incomplete" to "/login/CompleteGender", "wx-complete" to "/home/home")) {
            UserInfoManager.updateUserInfo(BasicUserInfo())
            MobManager.unionid = unionid
            val splash = start<SplashActivity>()
            TestEnv.waitFor { splash.findViewById<View>(R.id.btWechat).visibility == View.VISIBLE }
            splash.click(R.id.btWechat)
            val intent = TestEnv.waitOpened(splash, path)
            // An unbound unionid is handed on to the binding screen as the "unionid" extra.
            if (unionid == "wx-new") assertEquals("wx-new", intent!!.getStringExtra("unionid"))
        }
        // The last case, wx-complete, leaves the complete user logged in, with the server's token
        // and the IM login.
        assertEquals(complete, UserInfoManager.getUserId())
        assertEquals(TestEnv.server.tokenFor(complete), UserInfoManager.basicUserInfo!!.token)
        assertEquals(complete, TIMManager.getInstance().loginUser)
    }
}
