package com.kd.lan

import android.os.Looper
import com.kd.base.helper.UserInfoManager
import com.kd.base.model.BasicUserInfo
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer

/**
 * The backend stand-in for the tests: started once, before the application is created (call
 * TestEnv.server from @BeforeClass), and the app pointed at it through the app.host setting.
 */
object TestEnv {
    val server: BackendServer by lazy {
        BackendServer().start().also { System.setProperty("app.host", it.url.trimEnd('/')) }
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
