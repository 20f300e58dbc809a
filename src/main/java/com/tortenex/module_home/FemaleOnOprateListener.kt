/*
 * Card actions sent to the page: talk to the bean, or send it a heart.
 */
package com.tortenex.module_home

import com.kd.base.model.FemaleMeetBean

/** What a card of the women list asks its page to do. */
interface FemaleOnOprateListener {
    fun onTalk(bean: FemaleMeetBean)

    fun onHeart(bean: FemaleMeetBean)
}
