/*
 * Two values: whether to show the gift, and vip as text, "0" by default.
 */
package com.kd.base.model

class InterestInfoBean {
    var isShowGift = false
    var vip = "0"
}
