/*
 * Carries only the isInitial flag, false by default.
 */
package com.kd.base.model.login

class AutoLoginModel {
    var isInitial = false
}
