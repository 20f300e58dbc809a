/*
 * Builds three tabs in the order meet, message, mine, adds all their pages to fl_content in one
 * transaction, then shows the first. Later taps change which page is shown and resumed. The order
 * of the tab list is both the bar order and the index that select takes.
 */
package com.quararen.module_main

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.hipi.vm.lazyVm
import com.kd.base.activity.BaseActivity
import com.kd.base.helper.UserInfoManager
import com.kd.base.helper.im.ImHelper
import com.kd.user.vm.UserVm
import com.tortenex.module_chat.fragment.MessageFragment
import com.tortenex.module_home.R
import com.tortenex.module_home.fragment.FemaleMeetFragment

/** The home screen: a page per tab of the bottom bar, the meet page chosen by the stored user's gender; the stored user is logged in to IM. */
class HomeActivity : BaseActivity() {
    /** The tabs in bar order: title and page. */
    val tabs = ArrayList<Pair<String, Fragment>>()
    private val userVm by lazyVm<UserVm>()

    override fun getLayoutId() = R.layout.home_activity_home

    override fun initViewData() {
        // Skipped when no basic user info is stored; a null uid or sign becomes an empty string.
        UserInfoManager.basicUserInfo?.let { ImHelper.loginIm(it.uid.orEmpty(), it.imSigin.orEmpty()) }
        // Gender "1" gets FemaleMeetFragment; any other value, null included, gets
        // ManMeetFragment.
        val meet = if (UserInfoManager.getGender() == "1") FemaleMeetFragment.newInstance() else ManMeetFragment.newInstance()
        if (meet is ManMeetFragment) userVm.getMine() // the men page reads the profile that the Mine page loads only when shown
        tabs.add(getString(R.string.home_tab_meet) to meet)
        tabs.add(getString(R.string.home_tab_message) to MessageFragment())
        tabs.add(getString(R.string.home_tab_mine) to MineFragment.newInstance())

        val bar = findViewById<LinearLayout>(R.id.ll_tabs)
        val transaction = supportFragmentManager.beginTransaction()
        // Each tab has width 0 and weight 1, so the tabs share the bar equally, a third each for
        // three tabs.
        tabs.forEachIndexed { i, (title, page) ->
            bar.addView(TextView(this).apply {
                text = title
                gravity = android.view.Gravity.CENTER
                setOnClickListener { select(i) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            transaction.add(R.id.fl_content, page)
        }
        // commitNow adds the pages at once, because select sets a max lifecycle on them and that
        // needs them to be added already.
        transaction.commitNow()
        select(0)
    }

    /** Shows and resumes tab i's page (its onResume refreshes it); the others are hidden and paused. */
    fun select(i: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // An index outside the tabs hides and pauses every page.
        tabs.forEachIndexed { j, (_, page) ->
            if (i == j) transaction.show(page).setMaxLifecycle(page, Lifecycle.State.RESUMED)
            else transaction.hide(page).setMaxLifecycle(page, Lifecycle.State.STARTED)
        }
        transaction.commitNow()
    }

    override fun observeLiveData() {
    }
}
