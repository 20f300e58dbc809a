/*
 * Details of one user, mostly with non-null defaults. distance is text, "0" by default, photos is
 * a mutable list, and attrs holds rows of title and text. Each row's copyable and flex are ints, 0
 * by default.
 */
package com.kd.base.model.user

class UserDetailBean {
    var imUser = ""
    var nickname = ""
    var avatar = ""
    var cover = ""
    var intro = ""
    var gender = ""
    var age = 0
    var city = ""
    var area = ""
    var distance = "0"
    var heartbeat = 0
    var vip = "0"
    var authc = 0
    var unlock = 0
    var wxNumber = ""
    var remainQuantity = 0
    var photos = ArrayList<String>()
    var myTags: List<String> = emptyList()
    var hobbys: List<String> = emptyList()
    var attrs: List<AttrsEntity> = emptyList()

    class AttrsEntity {
        var title = ""
        var text = ""
        var copyable = 0
        var flex = 0
    }
}
