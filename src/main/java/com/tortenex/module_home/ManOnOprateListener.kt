/*
 * Card actions sent to the page: heart a bean, or open a chat with imUser.
 */
package com.tortenex.module_home

import com.kd.base.model.ManMeetBean

/** What a card of the men lists asks its page to do. */
interface ManOnOprateListener {
    fun onHeart(bean: ManMeetBean)

    fun onTalk(imUser: String)
}
