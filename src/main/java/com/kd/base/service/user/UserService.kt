/*
 * Retrofit declaration of the profile and social-action endpoints. Reads use GET with uid or
 * userId as query parameters, while the report and blacklist actions POST form fields keyed by
 * imUser. Several calls return the raw response body as a String rather than a model.
 */
package com.kd.base.service.user

import com.kd.base.model.mine.InvitationBean
import com.kd.base.model.user.MineBean
import com.kd.base.model.user.MineWechatBean
import com.kd.base.model.user.UserDetailBean
import com.kd.base.model.user.VipBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserService {

    /**
     * 用户详情
     */
    @GET("tortenex-social/social/profile/detail")
    suspend fun getUserDetail(@Query("uid") uid: String): UserDetailBean

    /**
     * 我的详情
     */
    @GET("tortenex-social/social/profile/mine")
    suspend fun getMine(): MineBean

    /**
     * 邀请函
     */
    @GET("tortenex-social/social/profile/invite")
    suspend fun getInvitation(): InvitationBean

    /**
     * 心跳
     */
    @GET("tortenex-social/social/heartbeat/new")
    suspend fun heartbeat(@Query("uid") uid: String): String


    /**
     * 举报
     */
    @FormUrlEncoded
    @POST("tortenex-social/social/tipoff/new")
    suspend fun tipoff(@Field("imUser") imUser: String, @Field("text") text: String): String

    /**
     * 拉入黑名单
     */
    @FormUrlEncoded
    @POST("tortenex-social/social/blacklist/join")
    suspend fun joinBlacklist(@Field("imUser") imUser: String): String

    /**
     * 分享统计
     */
    @POST("/tortenex-social/social/shared/new")
    suspend fun statisticsShare(): String

    /**
     * 会员说明信息
     */
    @GET("/tortenex-social/social/vip/interest")
    suspend fun getVip(): VipBean

    /**
     * 获取微信号
     */
    @GET("/tortenex-social/social/profile/getUserInfo")
    suspend fun getUserInfo(): MineWechatBean

    /**
     * 获取用户微信信息
     */
    @GET("/tortenex-social/social/profile/obtainWeChat")
    suspend fun obtainWeChat(@Query("userId") userId: String): String
}
