/*
 * Holds wxNumber with the same degree and authc ints found in MineBean.
 */
package com.kd.base.model.user

class MineWechatBean {
    var wxNumber = ""
    var degree = 0
    var authc = 0
}
