package com.quararen.module_main

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.kd.base.activity.BaseActivity
import com.kd.base.helper.UserInfoManager
import com.tortenex.module_chat.fragment.MessageFragment
import com.tortenex.module_home.R
import com.tortenex.module_home.fragment.FemaleMeetFragment

/** The home screen: a page per tab of the bottom bar, the meet page chosen by the stored user's gender. */
class HomeActivity : BaseActivity() {
    /** The tabs in bar order: title and page. */
    val tabs = ArrayList<Pair<String, Fragment>>()

    override fun getLayoutId() = R.layout.home_activity_home

    override fun initViewData() {
        val meet = if (UserInfoManager.getGender() == "1") FemaleMeetFragment.newInstance() else ManMeetFragment.newInstance()
        tabs.add(getString(R.string.home_tab_meet) to meet)
        tabs.add(getString(R.string.home_tab_message) to MessageFragment())
        tabs.add(getString(R.string.home_tab_mine) to MineFragment.newInstance())

        val bar = findViewById<LinearLayout>(R.id.ll_tabs)
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, (title, page) ->
            bar.addView(TextView(this).apply {
                text = title
                gravity = android.view.Gravity.CENTER
                setOnClickListener { select(i) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            transaction.add(R.id.fl_content, page)
        }
        transaction.commitNow()
        select(0)
    }

    /** Shows tab i's page and hides the others. */
    fun select(i: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { j, (_, page) -> if (i == j) transaction.show(page) else transaction.hide(page) }
        transaction.commitNow()
    }

    override fun observeLiveData() {
    }
}
