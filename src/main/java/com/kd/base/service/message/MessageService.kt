/*
 * Retrofit declaration of the message-centre and social list endpoints. Each list call posts a
 * form-encoded lastId field, so callers can page on from the last item they already hold. The
 * online-status check instead sends uid as a query string on a GET.
 */
package com.kd.base.service.message

import com.kd.base.model.message.HeartMyModel
import com.kd.base.model.message.ImStatusModel
import com.kd.base.model.message.MessageHeaderInfoModel
import com.kd.base.model.message.MyHeartModel
import com.kd.base.model.message.SystemInfoModel
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MessageService {


    /**
     * 消息中心信息
     */
    @FormUrlEncoded
    @POST("tortenex-inform/inform/record/latest")
    suspend fun getMessageInfo(
            @Field("lastId") lastId: Long
    ): MessageHeaderInfoModel

    /**
     * 系统通知
     */
    @FormUrlEncoded
    @POST("tortenex-inform/inform/record/list")
    suspend fun getSystemMessage(
            @Field("lastId") lastId: Long
    ): List<SystemInfoModel>

    /**
     * 我的喜欢
     */
    @FormUrlEncoded
    @POST("tortenex-social/social/heartbeat/list")
    suspend fun getmyHear(
            @Field("lastId") lastId: Long
    ): List<MyHeartModel>

    /**
     * 喜欢我
     */
    @FormUrlEncoded
    @POST("tortenex-social/social/heartbeatMe/list")
    suspend fun getHearMy(
            @Field("lastId") lastId: Long
    ): ArrayList<HeartMyModel>

    /**
     * 最近访客
     */
    @FormUrlEncoded
    @POST("tortenex-social/social/visitor/list")
    suspend fun getMyVisitor(
            @Field("lastId") lastId: Long
    ): ArrayList<HeartMyModel>


    /**
     * 用户在线状态
     */
    @GET("tortenex-social/social/im/state")
    suspend fun imStatus(@Query("uid") uid: String): ImStatusModel



}
