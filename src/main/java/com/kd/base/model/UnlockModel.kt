/*
 * Holds one int, unlock, which is 0 until the data sets it.
 */
package com.kd.base.model

class UnlockModel {
    var unlock = 0
}
