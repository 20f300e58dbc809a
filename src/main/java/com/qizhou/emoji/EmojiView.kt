/*
 * A RecyclerView that builds its 8-column emoji grid once, from EmotionHelper's list. Each tap
 * inserts the tapped emoji into whichever EditText was passed last.
 */
package com.qizhou.emoji

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The emoji grid of the chat's emoji panel; a tap types the emoji into the input. */
class EmojiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private var input: EditText? = null

    fun showEmojiView(fm: FragmentManager, input: EditText) {
        this.input = input
        // Later calls only switch the target input; the adapter and the grid are built just once.
        if (adapter != null) return
        layoutManager = GridLayoutManager(context, 8)
        adapter = object : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, EmotionHelper.getInstance().emojis) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.setText(android.R.id.text1, item)
            }
        }.apply {
            // Inserts at the cursor. selectionStart is -1 when there is no cursor, so it is raised
            // to 0 and the emoji goes at the start.
            setOnItemClickListener { _, _, position ->
                this@EmojiView.input?.let { it.text.insert(it.selectionStart.coerceAtLeast(0), data[position]) }
            }
        }
    }
}
