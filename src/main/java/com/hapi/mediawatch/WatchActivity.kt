package com.hapi.mediawatch

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide

/** Shows one picture of the list full screen; a tap closes it. */
class WatchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(this)
        setContentView(image)
        image.setOnClickListener { finish() }
        val imgs = intent.getStringArrayListExtra(IMGS) ?: return
        Glide.with(this).load(imgs.getOrNull(intent.getIntExtra(POSITION, 0))).into(image)
    }

    companion object {
        const val IMGS = "imgs"
        const val POSITION = "position"
    }
}
