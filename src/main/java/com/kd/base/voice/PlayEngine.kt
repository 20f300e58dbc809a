/*
 * startPlay first releases any earlier player, then prepares a new one synchronously and starts
 * it. pausePlay releases and forgets the player rather than pausing it, and it also runs on
 * completion or a setup error.
 */
package com.kd.base.voice

import android.media.MediaPlayer
import android.util.Log

/** Plays one voice clip at a time. */
object PlayEngine {
    private var player: MediaPlayer? = null

    fun startPlay(path: String?) {
        pausePlay()
        try {
            player = MediaPlayer().apply {
                setDataSource(path)
                setOnCompletionListener { pausePlay() }
                prepare()
                start()
            }
        } catch (e: Exception) {
            Log.w("PlayEngine", "cannot play $path", e)
            pausePlay()
        }
    }

    fun pausePlay() {
        player?.release()
        player = null
    }
}
