/*
 * Reports whether an IM operation succeeded, or its error code and message.
 */
package com.quararen.im

interface ImCallback {
    fun onSuc()
    fun onFail(code: Int, msg: String?)
}
