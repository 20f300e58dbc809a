package com.kd.base.helper.im

/**
 * 自定义消息的类型
 */
enum class CustomMessageEnum(val value:Int) {
    /**
     * 微信名片
     */
    WECHATCARD(2102)
}
