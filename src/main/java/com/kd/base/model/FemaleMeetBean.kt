/*
 * A meet-list entry whose fields all have non-null defaults. distance is text, "0" by default,
 * which DistanceUtil.format shows as "0m".
 */
package com.kd.base.model

class FemaleMeetBean {
    var uid = ""
    var imUser = ""
    var nickname = ""
    var avatar = ""
    var gender = ""
    var cover = ""
    var tags: List<String> = emptyList()
    var city = ""
    var area = ""
    var age = 0
    var distance = "0"
    var heartbeat = 0
    var unlock = 0
    var photos: List<String> = emptyList()
    var authc = 0
    var isOpen = false
    var online = 0
    var latestOnline = ""
}
