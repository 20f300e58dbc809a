/*
 * Holds a mutable global debug switch. @JvmField exposes it to Java as a plain static field.
 */
package com.quararen.ut.constans

object Constants {
    @JvmField
    var DEBUG = false
}
