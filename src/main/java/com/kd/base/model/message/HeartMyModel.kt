package com.kd.base.model.message

class HeartMyModel {
    var uid = ""
    var list: List<ListBean> = emptyList()

    class ListBean {
        var uid = ""
        var heartbeat = 0
    }
}
