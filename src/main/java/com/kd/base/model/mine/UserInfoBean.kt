/*
 * Profile text fields plus hobbies and tags as mutable string lists, empty by default.
 */
package com.kd.base.model.mine

class UserInfoBean {
    var nickname = ""
    var intro = ""
    var wxNumber = ""
    var isOpen = false
    var hobbys = ArrayList<String>()
    var myTags = ArrayList<String>()
}
