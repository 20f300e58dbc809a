/*
 * Each ListBean adds a Long recordId that the top-level fields lack; list is empty, not null, by
 * default.
 */
package com.kd.base.model.message

/** A visitor (the fields of the row), or a day of "who liked me" (its list). */
class HeartMyModel {
    var uid = ""
    var nickname = ""
    var age = 0
    var city = ""
    var heartbeat = 0
    var list: List<ListBean> = emptyList()

    class ListBean {
        var uid = ""
        var nickname = ""
        var age = 0
        var city = ""
        var heartbeat = 0
        var recordId = 0L
    }
}
