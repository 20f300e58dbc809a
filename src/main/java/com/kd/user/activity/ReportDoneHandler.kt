/*
 * A (String) -> Unit singleton that ignores the string it receives.
 */
package com.kd.user.activity

/** A finished report needs nothing more here: UserVm.tipoff already shows the success toast. */
object ReportDoneHandler : (String) -> Unit {
    override fun invoke(result: String) {}
}
