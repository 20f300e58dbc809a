/*
 * Thin suspend wrappers that pass each message-centre, like, visitor and online-status request to
 * MessageService through BaseReposity's apiService, with the lastId or uid unchanged.
 */
package com.kd.base.service.message

import com.hapi.datasource.BaseReposity

open class MessageReposity : BaseReposity<MessageService>() {

    suspend fun getMessageInfo(lastId : Long) = apiService.getMessageInfo(lastId)

    suspend fun getSystemMessage(lastId: Long) = apiService.getSystemMessage(lastId)

    suspend fun getmyHear(lastId : Long) = apiService.getmyHear(lastId)

    suspend fun getHearMy(lastId : Long) = apiService.getHearMy(lastId)

    suspend fun getMyVisitor(lastId : Long) = apiService.getMyVisitor(lastId)

    suspend fun imStatus(uid : String) = apiService.imStatus(uid)

}
