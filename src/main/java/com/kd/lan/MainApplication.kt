/*
 * Application entry point that fills the shared EnvironmentConfig singleton with host URLs, IM and
 * Bugly app ids, the app id and the channel. It then lets BaseApplication start up and finally
 * initialises JPush push messaging.
 */
package com.kd.lan

import cn.jpush.android.api.JPushInterface
import com.kd.base.activity.BaseApplication
import com.kd.base.config.EnvironmentConfig
import com.kd.base.util.ChannelUtil
import com.kd.base.util.Utils

class MainApplication : BaseApplication(){
    override fun onCreate() {
        //初始化类
        Utils()

        //正式地址
        EnvironmentConfig.getInstance().HOST_URL_M="https://prod.service.example"


        EnvironmentConfig.getInstance().HOST_URL_P="http://test.service.example"
        EnvironmentConfig.getInstance().HOST_URL_T="http://dev.service.example"


        EnvironmentConfig.getInstance().HOST_WEB_URL_M = "http://admin.service.example"


        EnvironmentConfig.getInstance().HOST_WEB_URL_P =
                "http://admin.service.example"
        EnvironmentConfig.getInstance().HOST_WEB_URL_T = "http://admin.service.example"

        EnvironmentConfig.getInstance().IMAPPID_T = "YOUR_IM_APP_ID_TEST"
        EnvironmentConfig.getInstance().IMAPPID_M = "YOUR_IM_APP_ID_PROD"


        EnvironmentConfig.getInstance().BUGLYAPPID_T = "YOUR_BUGLY_APP_ID_TEST"
        EnvironmentConfig.getInstance().BUGLYAPPID_M = "YOUR_BUGLY_APP_ID_PROD"

        EnvironmentConfig.getInstance().appId="11"

        // These values are assigned before super.onCreate() runs, so any BaseApplication startup
        // code that reads EnvironmentConfig finds them already filled.
        EnvironmentConfig.getInstance().channel=ChannelUtil.getChannel(this)


        //配置环境

        super.onCreate()


        // Debug logging is switched on before init, so JPush's own initialisation is logged as
        // well.
        JPushInterface.setDebugMode(true) 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this)            		// 初始化 JPush
    }
}
