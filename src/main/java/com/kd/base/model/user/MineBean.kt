/*
 * The user's own summary: vip is text, "0" by default, and expire is a string.
 */
package com.kd.base.model.user

class MineBean {
    var uid = ""
    var uuid = ""
    var nickname = ""
    var avatar = ""
    var gender = ""
    var vip = "0"
    var expire = ""
    var degree = 0
    var authc = 0
}
