/*
 * A meet-list entry with income as free text and vip as text, "0" by default.
 */
package com.kd.base.model

class ManMeetBean {
    var uid = ""
    var imUser = ""
    var nickname = ""
    var avatar = ""
    var gender = ""
    var city = ""
    var area = ""
    var age = 0
    var annualIncome = ""
    var heartbeat = 0
    var vip = "0"
}
