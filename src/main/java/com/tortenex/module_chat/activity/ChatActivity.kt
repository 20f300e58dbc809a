/*
 * Adds a ChatFragment to its container on first creation, passing the launch extras as its
 * arguments, and lets that fragment handle Back first.
 */
package com.tortenex.module_chat.activity

import com.kd.base.activity.BaseActivity
import com.tortenex.module_chat.R
import com.tortenex.module_chat.fragment.ChatFragment

/** Hosts the private chat with the "peer" of its extras. */
class ChatActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_chat

    override fun initViewData() {
        // After recreation the fragment manager restores the fragment itself, so a new one is
        // added only when the container is empty.
        if (supportFragmentManager.findFragmentById(R.id.chat_container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.chat_container, ChatFragment().apply { arguments = intent.extras })
                .commitNow()
        }
    }

    override fun observeLiveData() {}

    override fun onBackPressed() {
        val chat = supportFragmentManager.findFragmentById(R.id.chat_container) as? ChatFragment
        // Back reaches the activity only when the fragment is missing or doesn't report having
        // handled it.
        if (chat?.hookOnBackPressed() != true) super.onBackPressed()
    }
}
