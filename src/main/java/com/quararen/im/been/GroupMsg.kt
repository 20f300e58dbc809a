/*
 * Message bean that also exposes the id of the group it belongs to.
 */
package com.quararen.im.been

interface GroupMsg : IMsgBean {

    fun getGroupId(): String

}
