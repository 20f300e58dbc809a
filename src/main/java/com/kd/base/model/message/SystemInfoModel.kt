/*
 * A notice with a Long recordId, a page number, its text and its time as text.
 */
package com.kd.base.model.message

class SystemInfoModel {
    var recordId = 0L
    var page = 0
    var text = ""
    var time = ""
}
