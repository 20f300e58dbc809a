/*
 * Fills the share layout in onCreate, after setContentView so that the findViewById lookups find
 * their views. Glide loads the cover and the avatar, and the other fields are set as plain text.
 */
package com.kd.user.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.kd.user.R

/** The invitation card to share as an image: cover, avatar, name, city and age, code and link. */
class ShareDialog(
    activity: Activity, val cover: String?, val avatar: String?, val nickname: String?, val city: String?,
    val age: String, val code: String?, val url: String?
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_dialog_share)
        Glide.with(context).load(cover).into(findViewById<ImageView>(R.id.iv_cover))
        Glide.with(context).load(avatar).into(findViewById<ImageView>(R.id.iv_avatar))
        findViewById<TextView>(R.id.tv_nickname).text = nickname
        // City and age share one line, separated by a space; a null city prints as null, so the
        // line reads "null 24".
        findViewById<TextView>(R.id.tv_info).text = "$city $age"
        findViewById<TextView>(R.id.tv_code).text = code
        findViewById<TextView>(R.id.tv_url).text = url
    }
}
