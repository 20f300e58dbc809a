/*
 * One entry of the list: uid and nickname, both empty by default.
 */
package com.kd.base.model.mine

class BlackListBean {
    var uid = ""
    var nickname = ""
}
