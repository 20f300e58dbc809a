/*
 * A non-null recorder marks a running recording, so start is ignored while one runs and stop
 * without one does nothing. Each start writes microphone AAC to a new time-named file in the cache
 * folder and stores its path in filePath.
 */
package com.kd.base.voice

import android.media.MediaRecorder
import com.quararen.ut.AppCache
import java.io.File

/** Records one voice clip at a time into the app's cache. */
class RecorderHelper {
    private var recorder: MediaRecorder? = null
    private var startTime = 0L

    var filePath: String = ""
        private set

    /** Length of the last clip in whole seconds. */
    var timeInterval: Long = 0
        private set

    val isRecording: Boolean
        get() = recorder != null

    fun startRecording() {
        if (recorder != null) return
        filePath = File(AppCache.getContext().cacheDir, "voice_${System.currentTimeMillis()}.aac").path
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(filePath)
            prepare()
            start()
        }
        startTime = System.currentTimeMillis()
    }

    fun stopRecording() {
        val r = recorder ?: return
        // Cleared before stopping, so isRecording turns false even if stop throws.
        recorder = null
        // Rounded down, e.g. 2.9 s gives 2; a stop that throws sets it to 0.
        timeInterval = (System.currentTimeMillis() - startTime) / 1000
        try {
            r.stop()
        } catch (e: RuntimeException) {
            timeInterval = 0
        }
        r.release()
    }
}
