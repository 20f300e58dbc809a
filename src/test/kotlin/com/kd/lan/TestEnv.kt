package com.kd.lan

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.kd.base.helper.UserInfoManager
import com.kd.base.model.BasicUserInfo
import com.kd.base.service.login.LoginReposity
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendServer

/**
 * The backend stand-in for the tests: started once, before the application is created (call
 * TestEnv.server from @BeforeClass), and the app pointed at it through the app.host setting.
 */
object TestEnv {
    val server: BackendServer by lazy {
        ARouter.openDebug()
        BackendServer().start().also { System.setProperty("app.host", it.url.trimEnd('/')) }
    }

    /** A new account whose profile is not complete, made by SMS-code login; returns its uid. */
    fun newAccount(phone: String): String = runBlocking {
        val repo = LoginReposity()
        repo.sendAuthcode(86, phone, 0)
        repo.authcodelogin(phone, server.smsCode(phone)).uid
    }

    /**
     * Waits until the activity asks for the route and returns the started intent: for a route this
     * build registers, its screen is started; else ARouter's "no route" notice names the path.
     */
    fun waitOpened(activity: Activity, path: String): Intent? {
        val postcard = ARouter.getInstance().build(path)
        if (runCatching { LogisticsCenter.completion(postcard) }.isFailure) {
            waitFor { ShadowToast.getTextOfLatestToast()?.contains("[$path]") == true }
            return null
        }
        var intent: Intent? = null
        waitFor {
            while (intent == null) intent = (shadowOf(activity).nextStartedActivity ?: break)
                .takeIf { it.component?.className == postcard.destination.name }
            intent != null
        }
        return intent
    }

    /** Stores a logged-in user, as a finished login would. */
    fun login(uid: String, gender: String): BasicUserInfo {
        val user = BasicUserInfo()
        user.uid = uid
        user.gender = gender
        user.token = server.tokenFor(uid)
        UserInfoManager.updateUserInfo(user)
        return user
    }

    /** Runs the main looper until the condition holds, as the network answers arrive. */
    fun waitFor(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.nanoTime() + timeoutMs * 1_000_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.nanoTime() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
