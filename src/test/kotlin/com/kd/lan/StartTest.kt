package com.kd.lan

import android.view.View
import com.kd.base.config.EnvironmentConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestEnv.server
        }
    }

    @Test
    fun startShowsSplashWithLoginButtons() {
        assertEquals(TestEnv.server.url.trimEnd('/'), EnvironmentConfig.getInstance().HOST_CONFIG)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        TestEnv.waitFor { splash.findViewById<View>(R.id.btPhone).visibility == View.VISIBLE }
        assertEquals(View.GONE, splash.findViewById<View>(R.id.btWechat).visibility)
        assertTrue(TestEnv.server.requests().any { it.path.endsWith("social/app/active") })
    }
}
