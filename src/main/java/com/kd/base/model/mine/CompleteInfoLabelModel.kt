/*
 * A profile form in which every field but isOpen is nullable and starts null. photos, expecteds,
 * impressions and fates are org.json JSONArray values. myTags and hobbys are single strings,
 * unlike UserInfoBean, where they are lists.
 */
package com.kd.base.model.mine

import org.json.JSONArray

class CompleteInfoLabelModel {
    var uid: String? = null
    var gender: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var photos: JSONArray? = null
    var province: String? = null
    var city: String? = null
    var area: String? = null
    var height: String? = null
    var weight: String? = null
    var birthday: String? = null
    var annualIncome: String? = null
    var expecteds: JSONArray? = null
    var impressions: JSONArray? = null
    var fates: JSONArray? = null
    var info: String? = null
    var affection: String? = null
    var myTags: String? = null
    var hobbys: String? = null
    var wxNumber: String? = null
    var isOpen = false
}
