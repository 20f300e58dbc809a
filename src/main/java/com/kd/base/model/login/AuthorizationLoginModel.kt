/*
 * Like the code login result, plus isBound and unionid; profile may be null.
 */
package com.kd.base.model.login

class AuthorizationLoginModel {
    var isBound = false
    var unionid = ""
    var uid = ""
    var token = ""
    var isInitial = false
    var profile: LoginModel.Profile? = null
}
