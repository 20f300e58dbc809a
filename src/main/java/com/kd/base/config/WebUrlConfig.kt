/*
 * Builds three web URLs from EnvironmentConfig hosts; each lazy value is fixed at its first read.
 */
package com.kd.base.config

object WebUrlConfig {

    val USER_PROTOCOL by lazy {
        "${EnvironmentConfig.HOSTWEB_CONFIG}/html/index/privacy_user.html?type=11&channel=all"
    }

    val USER_PRIVACY by lazy {
        "${EnvironmentConfig.HOSTWEB_CONFIG}/html/index/privacy_agreement.html?type=11&channel=all"
    }

    /**
     * This URL uses the instance HOST_CONFIG host, not HOSTWEB_CONFIG.
     */
    val USER_H5_PAY by lazy {
        "${EnvironmentConfig.getInstance().HOST_CONFIG}/tortenex-social/social/vip/open/0"
    }


}
