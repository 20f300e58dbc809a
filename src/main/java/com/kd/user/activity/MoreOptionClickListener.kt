package com.kd.user.activity

import android.view.View
import com.kd.base.dialog.CommonBottomDialogFragment
import com.kd.base.helper.UserInfoManager
import com.kd.user.R
import com.quararen.prouter.PRouter

/** The toolbar icon: edits one's own profile, or offers "report" for someone else's. */
class MoreOptionClickListener(private val activity: UserDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.uid == UserInfoManager.userId) {
            PRouter.openUrl(activity, "/user/UserInfoEdit")
            return
        }
        val dialog = CommonBottomDialogFragment.newInstance(arrayListOf(activity.getString(R.string.report)))
        dialog.addListener(ReportItemClickListener(activity, dialog))
        dialog.show(activity.supportFragmentManager)
    }
}
