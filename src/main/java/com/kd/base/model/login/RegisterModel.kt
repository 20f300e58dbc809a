/*
 * Holds uid, token and isInitial only, with no profile.
 */
package com.kd.base.model.login

class RegisterModel {
    var uid = ""
    var token = ""
    var isInitial = false
}
