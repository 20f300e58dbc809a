/*
 * Turns WatchAble items into URL strings and passes them by intent to WatchActivity. WatchActivity
 * shows them as a horizontal list that snaps one full-size image per page, starting at the chosen
 * position. The URLS and POSITION keys tie the sender to the activity, and tapping any image
 * closes the viewer.
 */
package com.hapi.mediawatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/** A picture the viewer can show. */
fun interface WatchAble {
    fun getWatchUrl(): String?
}

/** Shows pictures full screen, one a page, from a chosen one on. */
object WatchHelper {
    class Source {
        var imgs: List<WatchAble> = emptyList()
        var position = 0
    }

    fun imgWatch(context: Context, source: Source) {
        context.startActivity(
            Intent(context, WatchActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putStringArrayListExtra(URLS, ArrayList(source.imgs.map { it.getWatchUrl().orEmpty() }))
                .putExtra(POSITION, source.position)
        )
    }

    const val URLS = "urls"
    const val POSITION = "position"
}

class WatchActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val urls = intent.getStringArrayListExtra(WatchHelper.URLS).orEmpty()
        val pager = RecyclerView(this)
        pager.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The snap helper settles each scroll on a single item, which makes the list page.
        PagerSnapHelper().attachToRecyclerView(pager)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // An empty or missing list shows an empty screen.
            override fun getItemCount() = urls.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(ImageView(this@WatchActivity).apply {
                // Each item fills the whole list, so exactly one image shows per page.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setOnClickListener { finish() }
            }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                Glide.with(this@WatchActivity).load(urls[position]).into(holder.itemView as ImageView)
            }
        }
        pager.scrollToPosition(intent.getIntExtra(WatchHelper.POSITION, 0))
        setContentView(pager)
    }
}
