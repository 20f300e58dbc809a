/*
 * An entry with name, age, city and a Long recordId.
 */
package com.kd.base.model.message

class MyHeartModel {
    var nickname = ""
    var age = 0
    var city = ""
    var recordId = 0L
}
