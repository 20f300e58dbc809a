/*
 * A login result whose nested Profile is reused by the other login and update models; vip there is
 * text, "0" by default.
 */
package com.kd.base.model.login

class LoginModel {
    var uid = ""
    var token = ""
    var isInitial = false
    var profile: Profile? = null

    class Profile {
        var gender = ""
        var nickname = ""
        var avatar = ""
        var userSign = ""
        var vip = "0"
    }
}
