/*
 * Twelve page and popup origins; reordering them changes each constant's ordinal.
 */
package com.kd.base.basevm

enum class SpotOrigin {
    PAGE_MSSAGE,
    PAGE_CHAT,
    PAGE_MEET,
    PAGE_PROFILE,
    PAGE_MINE,
    PAGE_SHARE,
    PAGE_PAY,
    PAGE_HEARTBEAT_ME,
    PAGE_VISITOR,
    PAGE_HEARTBEAT,
    POPUP_GIFT,
    POPUP_VIP

}
