/*
 * Declares the Retrofit endpoints used by the home screen. The paths are relative, so they resolve
 * against the base URL of whichever Retrofit instance builds this interface. Form-encoded POSTs
 * carry their arguments as body fields, and getUnlock sends its uid as a query parameter. Each
 * suspend function returns the converted response body or throws.
 */
package com.kd.base.service.home

import com.kd.base.model.FemaleMeetBean
import com.kd.base.model.InterestInfoBean
import com.kd.base.model.ManMeetBean
import com.kd.base.model.UnlockModel
import com.kd.base.model.user.SearchBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface HomeService {

    /**
     * Retrofit leaves a null sortType or uids out of the form body, while pageNo, being a non-null
     * Int, is always sent.
     */
    @FormUrlEncoded
    @POST("tortenex-social/social/profile/male")
    suspend fun getManRecommondList(
        @Field("pageNo") pageNo: Int,
        @Field("sortType") sortType: String?,
        @Field("uids") uids: String?
    ): List<ManMeetBean>

    @FormUrlEncoded
    @POST("tortenex-social/social/profile/female")
    suspend fun getFemaleRecommondList(
        @Field("pageNo") pageNo: Int,
        @Field("uids") uids: String?
    ): List<FemaleMeetBean>

    @GET("tortenex-social/social/heartbeatMe/realtime")
    suspend fun getHeartbeatMeList(): List<String>


    //查询用户被感兴趣的相关信息
    @GET("tortenex-social/social/interest/info")
    suspend fun getInterestInfo(): InterestInfoBean

    //获取当前用户对目标用户的解锁状态接口
    @GET("tortenex-social/social/unlock/state")
    suspend fun getUnlock(@Query("uid") uid: String?): UnlockModel

    //解锁目标用户
    @FormUrlEncoded
    @POST("tortenex-social/social/unlock/done")
    suspend fun unlockInterest(@Field("uid") uid: String?): String


    @FormUrlEncoded
    @POST("tortenex-social/social/profile/search")
    suspend fun search(
        @Field("keywords") keywords: String?,
        @Field("pageNo") pageNo: String?
    ): List<SearchBean>

}
