/*
 * Carries a picker request and its answer for SelectorUtil: type chooses the picker, and content
 * receives the chosen value's text.
 */
package com.kd.base.model

import java.util.Date

class SelectorBean {
    var type = 0
    var gender = 0
    var content: String? = null
    var province: String? = null
    var city: String? = null
    var region: String? = null
    var height: String? = null
    var weigh: String? = null
    var date = Date()
}
