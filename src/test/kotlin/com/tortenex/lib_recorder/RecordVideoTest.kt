/*
 * Walks the video verification flow from the "/record/record_video" route. Tapping tv_record must
 * start a MediaStore video capture for result, and returning a generated .mp4 must upload it with
 * a PUT under "/oss/video/". It must also set the profile's authc to 2, show authc_success and
 * finish the screen. The UploadHost is created before the route opens, and runStarted is called
 * only after the capture result is delivered.
 */
package com.tortenex.lib_recorder

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import com.kd.base.R
import com.kd.lan.AppTest
import com.kd.lan.click
import com.kd.lan.TestEnv
import com.kd.lan.TestEnv.server
import com.kd.lan.TestEnv.waitFor
import com.kd.lan.UploadHost
import com.kd.lan.file
import com.kd.lan.start
import com.quararen.prouter.PRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class RecordVideoTest : AppTest() {
    @Test
    fun recordedClipIsUploadedAndSentForVerification() {
        val app = RuntimeEnvironment.getApplication()
        val uid = server.addUser("1", "Max")
        TestEnv.login(uid, "1")
        val host = UploadHost(app)
        PRouter.openUrl(app, "/record/record_video")
        val record = start<RecordVideoActivity>(shadowOf(app).nextStartedActivity)
        record.click(R.id.tv_record)
        val capture = shadowOf(record).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.action)
        shadowOf(record).receiveResult(capture.intent, Activity.RESULT_OK, Intent().setData(file(".mp4", 64)))
        host.runStarted()
        waitFor { record.isFinishing }
        // authc 2 is the value MeetTest gives a woman whose video is still pending; there, tapping
        // tv_authen only shows a toast.
        assertEquals(2, server.profile(uid)["authc"])
        assertEquals(record.getString(R.string.authc_success), ShadowToast.getTextOfLatestToast())
        assertTrue(server.requests().any { it.method == "PUT" && it.path.startsWith("/oss/video/") })
    }
}
