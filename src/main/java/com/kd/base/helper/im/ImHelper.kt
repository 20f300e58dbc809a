/*
 * init starts the Tencent IM SDK, registers the C2C parser with ImMsgDispatcher and then starts
 * the dispatcher, so it belongs before loginIm. A failed login is only logged with its code and
 * description; success does nothing.
 */
package com.kd.base.helper.im

import android.app.Application
import android.util.Log
import com.quararen.im.ImMsgDispatcher
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager

/** Starts the IM SDK and logs the user in to it. */
object ImHelper {
    fun init(application: Application, appId: String) {
        // A non-numeric appId becomes 0.
        TIMManager.getInstance().init(application, appId.toIntOrNull() ?: 0)
        ImMsgDispatcher.addC2CParser(C2cMessageParser())
        ImMsgDispatcher.init()
    }

    fun loginIm(uid: String, userSign: String) {
        TIMManager.getInstance().login(uid, userSign, object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {
                Log.w("ImHelper", "IM login failed: $code $desc")
            }

            override fun onSuccess() {}
        })
    }
}
