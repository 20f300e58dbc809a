/*
 * Same fields as AuthCodeLoginModel: uid, token, isInitial and a nullable profile.
 */
package com.kd.base.model.login

class BindingModel {
    var uid = ""
    var token = ""
    var isInitial = false
    var profile: LoginModel.Profile? = null
}
