package com.kd.base.model.user

class VipBean {
    var vip = "0"
}
