/*
 * Dialog whose gift button builds a WebTransportModel for the pay page (URL, title, current uid
 * and the POPUP_GIFT referrer), opens /web/H5Pay with it under the "/web/web_url_model" key, then
 * dismisses itself.
 */
package com.tortenex.module_home.dialog

import com.alibaba.android.arouter.launcher.ARouter
import com.hapi.happy_dialog.BaseDialogFragment
import com.kd.base.basevm.SpotOrigin
import com.kd.base.config.WebUrlConfig
import com.kd.base.helper.UserInfoManager
import com.kd.base.model.WebTransportModel
import com.quararen.prouter.PRouter
import com.tortenex.module_home.R

/** The first-charge gift offer: its button opens the pay page. */
class FirstChargeDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance() = FirstChargeDialogFragment()
    }

    override fun getViewLayoutId() = R.layout.home_dialog_first_charge

    override fun initViewData() {
        requireView().findViewById<android.view.View>(R.id.tv_get_gift).setOnClickListener {
            val model = WebTransportModel()
            model.url = WebUrlConfig.USER_H5_PAY
            model.title = getString(R.string.mine_h5_pay_title)
            model.uid = UserInfoManager.getUserId()
            // The referrer records that the pay page was reached from this popup; TestEnv.referrer
            // reads it back from the same extra.
            model.referrer = SpotOrigin.POPUP_GIFT.name
            PRouter.openUrl(activity, ARouter.getInstance().build("/web/H5Pay").withSerializable("/web/web_url_model", model))
            dismiss()
        }
    }
}
