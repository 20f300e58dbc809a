/*
 * Three action constants; renaming one changes the string its name() returns.
 */
package com.kd.base.basevm

enum class SpotAction {
    VIP_POPUP,
    VIP_OPEN,
    GIFT_CLICK
}
