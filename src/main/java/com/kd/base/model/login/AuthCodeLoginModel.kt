/*
 * A login result with uid, token, the isInitial flag and a profile that may be null.
 */
package com.kd.base.model.login

class AuthCodeLoginModel {
    var uid = ""
    var token = ""
    var isInitial = false
    var profile: LoginModel.Profile? = null
}
