/*
 * Holds uid, token and a nullable profile of the shared LoginModel.Profile type.
 */
package com.kd.base.model.mine

import com.kd.base.model.login.LoginModel

class UpdateUserModel {
    var uid = ""
    var token = ""
    var profile: LoginModel.Profile? = null
}
