package com.quararen.module_webview

import android.util.Log

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.kd.base.model.WebTransportModel

/**
 * Fills WebActivity's model from the launching intent when WebActivity calls
 * ARouter.getInstance().inject in onCreate.
 */
class `WebActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as WebActivity
        // The cast to a nullable type means a missing extra leaves the field null rather than
        // throwing, and only an error is logged.
        target.mWebTransportModel = target.intent.getSerializableExtra("/web/web_url_model") as WebTransportModel?
        if (null == target.mWebTransportModel) {
            Log.e("ARouter::", "The field 'mWebTransportModel' is null, in class '" + WebActivity::class.java.getName() + "!")
        }
    }
}
