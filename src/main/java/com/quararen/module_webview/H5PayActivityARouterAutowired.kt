/*
 * Sets H5PayActivity.mWebTransportModel from the serializable extra under the /web/web_url_model
 * key; a missing extra leaves it null.
 */
package com.quararen.module_webview

import com.alibaba.android.arouter.facade.template.ISyringe
import com.kd.base.model.WebTransportModel

class `H5PayActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any) {
        val target = `object` as H5PayActivity
        target.mWebTransportModel = target.intent.getSerializableExtra("/web/web_url_model") as WebTransportModel?
    }
}
