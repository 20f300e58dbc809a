/*
 * Invitation page data. The nested UserBindDTO, when present, holds the bound userId as text, "0"
 * by default.
 */
package com.kd.base.model.mine

class InvitationBean {
    var code = ""
    var cover = ""
    var avatar = ""
    var nickname = ""
    var city = ""
    var age = 0
    var url = ""
    var shareUrl = ""
    var text = ""
    var userBindDTO: UserBindDTO? = null

    class UserBindDTO {
        var userId = "0"
    }
}
