/*
 * Shared harness for the Robolectric app tests. TestEnv lazily starts one BackendServer per test
 * JVM and sets the app.host system property to its URL; AppTest touches it in @BeforeClass, so
 * this happens before any test's application is created. The other helpers drive the main looper
 * until a condition holds (waitFor, until), find routed screens by their ARouter destination
 * (waitOpened, assertOpened), store users, click and type, host the upload service, and write
 * temporary files.
 */
package com.kd.lan

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.example.a11699.service.OssUploadService
import com.alibaba.android.arouter.launcher.ARouter
import com.kd.base.helper.UserInfoManager
import com.kd.base.model.BasicUserInfo
import com.kd.base.model.OperationEvent
import com.kd.base.service.login.LoginReposity
import com.quararen.module_main.HomeActivity
import com.tencent.imsdk.TIMManager
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.Subscribe
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import org.junit.Assert.assertEquals
import com.kd.base.model.WebTransportModel
import org.robolectric.RuntimeEnvironment
import java.time.Duration
import java.io.File

/**
 * The backend stand-in for the tests: started once, before the application is created (AppTest does),
 * and the app pointed at it through the app.host setting.
 */
object TestEnv {
    /**
     * Lazy, so the server starts on first use; the URL given to app.host has any trailing slash
     * removed.
     */
    val server: BackendServer by lazy {
        BackendServer().start().also { System.setProperty("app.host", it.url.trimEnd('/')) }
    }

    /** A new account whose profile is not complete, made by SMS-code login; returns its uid. */
    fun newAccount(phone: String): String = runBlocking {
        val repo = LoginReposity()
        // The code is requested with 0 here, where binding in SplashLoginTest passes 1.
        repo.sendAuthcode(86, phone, 0)
        // The code is read back from the server rather than from an SMS.
        repo.authcodelogin(phone, server.smsCode(phone)).uid
    }

    /** Waits until the activity opens the screen of path and returns the started intent. */
    fun waitOpened(activity: Activity, path: String): Intent? {
        val postcard = ARouter.getInstance().build(path)
        // completion fills in the postcard's destination class from the ARouter route table.
        LogisticsCenter.completion(postcard)
        var intent: Intent? = null
        waitFor {
            // Drains started intents until one targets the route's class; non-matching screens are
            // discarded, and an empty queue breaks out so waitFor idles and tries again.
            while (intent == null) intent = (shadowOf(activity).nextStartedActivity ?: break)
                .takeIf { it.component?.className == postcard.destination.name }
            intent != null
        }
        // Never null in practice: waitFor returns only once an intent matched, and throws on
        // timeout otherwise.
        return intent
    }

    /** Stores a logged-in user, as a finished login would. */
    fun login(uid: String, gender: String): BasicUserInfo {
        val user = BasicUserInfo()
        user.uid = uid
        user.gender = gender
        // Uses the token the server issued for uid, so requests made with it are accepted.
        user.token = server.tokenFor(uid)
        // "sig" plus the uid, e.g. "sig7" for uid "7".
        user.imSigin = "sig$uid"
        UserInfoManager.updateUserInfo(user)
        return user
    }

    /** Makes the stored session one the backend no longer knows, so its requests fail. */
    fun expireSession() = UserInfoManager.updateUserInfo(UserInfoManager.basicUserInfo!!.apply { token = "expired" })

    /** Starts the app again with the stored session, as a new process would (no IM login yet): splash, then home. */
    fun restart() {
        // An empty IM user makes the splash run the IM login again, as in a new process.
        TIMManager.getInstance().loginUser = ""
        // Home is started with the very intent the splash routed, so it sees the same extras.
        start<HomeActivity>(waitOpened(start<SplashActivity>(), "/home/home"))
    }

    /** Runs the main looper until the condition holds, as the network answers arrive. */
    fun waitFor(timeoutMs: Long = 15000, condition: () -> Boolean) {
        // Deadline in nanoseconds: the default 15000 ms adds 15,000,000,000 ns.
        val end = System.nanoTime() + timeoutMs * 1_000_000
        while (true) {
            // Idles before testing, so even a condition already true gets one pass of the looper.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // check throws IllegalStateException with "timed out"; the condition is tested first,
            // so one made true by the last idle still passes.
            check(System.nanoTime() < end) { "timed out" }
            // Sleeps between passes so answers from the server's threads can arrive.
            Thread.sleep(20)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Touching the lazy value starts the server before any test in the class runs.
            TestEnv.server
        }
    }
}

/** Collects the OperationEvents posted while it is registered with the EventBus. */
class Events {
    val list = ArrayList<OperationEvent>()

    @Subscribe
    fun on(event: OperationEvent) {
        list += event
    }
}

/**
 * setup runs create, start and resume and makes the activity visible; a null intent gives
 * Robolectric's default launch intent.
 */
inline fun <reified T : Activity> start(intent: Intent? = null): T = Robolectric.buildActivity(T::class.java, intent).setup().get()

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Types the phone, taps "send" and waits for the code the backend sent to it. */
fun Activity.sendCode(phone: String): String {
    type(com.kd.module_login.R.id.et_phone, phone)
    click(com.kd.module_login.R.id.tv_send)
    // The code exists only once the send request has reached the server.
    TestEnv.waitFor { TestEnv.server.smsCode(phone) != null }
    return TestEnv.server.smsCode(phone)!!
}

/** The upload service as the system would run it: created, bound, and started with the screen's intent. */
class UploadHost(private val app: Application) {
    /**
     * Created directly, not started, so the test can call onStartCommand itself.
     */
    private val service = Robolectric.buildService(OssUploadService::class.java).create().get()

    init {
        // Binding to the service's component now returns this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, OssUploadService::class.java), service.onBind(null))
    }

    fun runStarted() {
        // Waits until the screen asks to start the service, then hands it that intent with start
        // id 1.
        TestEnv.waitFor { shadowOf(app).peekNextStartedService() != null }
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 1)
    }
}

/**
 * A temp file of the given size filled with zero bytes; file(".jpg", 256) gives a 256-byte .jpg.
 */
fun file(suffix: String, bytes: Int): Uri = Uri.fromFile(File.createTempFile("clip", suffix).apply { writeBytes(ByteArray(bytes)) })

/** Runs the main looper, advancing the clock so that frames (layout) happen too, until the condition holds. */
fun until(condition: () -> Boolean) = TestEnv.waitFor {
    // Advancing the clock 50 ms per pass lets delayed messages and frames run, which idle alone
    // would not.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    condition()
}

/**
 * Removes and returns the next activity started through the application, or null.
 */
fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** Checks that the screen of path opened last. */
fun assertOpened(path: String, check: (Intent) -> Unit = {}) {
    val postcard = ARouter.getInstance().build(path)
    LogisticsCenter.completion(postcard)
    // Only the next started intent is checked, and the call throws when nothing was started.
    val intent = started()!!
    assertEquals(postcard.destination.name, intent.component!!.className)
    check(intent)
}

/**
 * Throws if the extra is missing or is not a WebTransportModel.
 */
fun referrer(intent: Intent) = (intent.getSerializableExtra("/web/web_url_model") as WebTransportModel).referrer
