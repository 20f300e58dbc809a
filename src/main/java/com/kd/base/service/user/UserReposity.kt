/*
 * Suspend pass-throughs from callers to UserService through BaseReposity's apiService. They cover
 * profile, invitation, like, report, blacklist, VIP, share-count and WeChat lookups, and each
 * forwards its arguments unchanged and returns the service's result.
 */
package com.kd.base.service.user

import com.hapi.datasource.BaseReposity

open class UserReposity : BaseReposity<UserService>() {

    suspend fun getUserDetail(uid: String) = apiService.getUserDetail(uid)

    suspend fun getMine() = apiService.getMine()

    suspend fun getInvitation() = apiService.getInvitation()

    suspend fun heartbeat(uid: String) = apiService.heartbeat(uid)

    suspend fun tipoff(imUser: String , text : String ) = apiService.tipoff(imUser , text)

    suspend fun joinBlacklist(imUser: String) = apiService.joinBlacklist(imUser)

    suspend fun getVip() = apiService.getVip()

    suspend fun statisticsShare() = apiService.statisticsShare()

    suspend fun getUserInfo() = apiService.getUserInfo()

    /**
     * This call sends its id as the userId query parameter, while getUserDetail and heartbeat send
     * theirs as uid.
     */
    suspend fun obtainWeChat(userId: String) = apiService.obtainWeChat(userId)

}
