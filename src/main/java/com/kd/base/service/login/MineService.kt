/*
 * Declares the Retrofit endpoints for the signed-in user's own profile and account. Profile,
 * album, hobby and tags/v2 reads are GETs, while getLabel and getBlackList are reads sent as form
 * POSTs. bingInvite and checkoutWeChat pass their single value as a query parameter. The other
 * writes are form-encoded POSTs. The two registration-completion calls post to separate female and
 * male paths under account/register, with different field sets.
 */
package com.kd.base.service.login

import com.kd.base.model.mine.AlbumBean
import com.kd.base.model.mine.BlackListBean
import com.kd.base.model.mine.HobbyBean
import com.kd.base.model.mine.LabelBean
import com.kd.base.model.mine.LabelModel
import com.kd.base.model.mine.OssModel
import com.kd.base.model.mine.UpdateUserModel
import com.kd.base.model.mine.UserInfoBean
import org.json.JSONArray
import java.util.ArrayList
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MineService {

    /**
     * Unlike queryHobby and queryLabel, this tag lookup posts gender as a form field to dict/tags,
     * not dict/tags/v2. gender is an Int here but a String in the registration calls.
     */
    @FormUrlEncoded
    @POST("tortenex-social/social/dict/tags")
    suspend fun getLabel(@Field("gender") gender: Int): ArrayList<LabelModel>

    /**
     * Posts with no form annotation and no parameters, so the request body is empty and only the
     * response, converted to OssModel, carries data.
     */
    @POST("tortenex-communal/oss/aliyun/sts/v2")
    suspend fun getStsInformation(): OssModel

    @FormUrlEncoded
    @POST("tortenex-social/social/account/register/female")
    suspend fun updateWemenInfo(
        @Field("area") area: String?,
        @Field("avatar") avatar: String?,
        @Field("birthday") birthday: String?,
        @Field("city") city: String?,
        @Field("gender") gender: String?,
        @Field("height") height: String?,
        @Field("impressions") impressions: JSONArray?,
        @Field("nickname") nickname: String?,
        @Field("photos") photos: JSONArray?,
        @Field("province") province: String?,
        @Field("uid") uid: String?,
        @Field("weight") weight: String?
    ): UpdateUserModel


    /**
     * Posts to the male variant of the registration path. expecteds is its only JSONArray field,
     * and annualIncome appears here but not in the female call.
     */
    @FormUrlEncoded
    @POST("tortenex-social/social/account/register/male")
    suspend fun updateManInfo(
        @Field("area") area: String?,
        @Field("annualIncome") annualIncome: String?,
        @Field("avatar") avatar: String?,
        @Field("birthday") birthday: String?,
        @Field("city") city: String?,
        @Field("gender") gender: String?,
        @Field("height") height: String?,
        @Field("expecteds") expecteds: JSONArray?,
        @Field("nickname") nickname: String?,
        @Field("province") province: String?,
        @Field("uid") uid: String?,
        @Field("weight") weight: String?
    ): UpdateUserModel

    /***
     * 获取用户信息
     */
    @GET("tortenex-social/social/profile/self")
    suspend fun getUserInfo(): UserInfoBean

    /***
     * 设置用户信息
     */
    @FormUrlEncoded
    @POST("tortenex-social/social/profile/renew")
    suspend fun setUserInfo(
        @Field("area") area: String?,
        @Field("annualIncome") annualIncome: String?,
        @Field("avatar") avatar: String?,
        @Field("birthday") birthday: String?,
        @Field("city") city: String?,
        @Field("height") height: String?,
        @Field("tags") tags: JSONArray?,
        @Field("nickname") nickname: String?,
        @Field("province") province: String?,
        @Field("fates") fates: JSONArray?,
        @Field("intro") intro: String?,
        @Field("weight") weight: String?,
        @Field("affection") affection: String?,
        @Field("myTags") myTags: String?,
        @Field("hobbys") hobbys: String?,
        @Field("wxNumber") wxNumber: String?,
        @Field("isOpen") isOpen: Boolean
    ): String


    /***
     *获取相册
     */
    @GET("tortenex-social/social/profile/photo")
    suspend fun getAlbum(): AlbumBean

    /***
     *设置相册
     */
    @FormUrlEncoded
    @POST("tortenex-social/social/profile/renew/photo")
    suspend fun setAlbum(@Field("photos") photos: JSONArray?): String


    /***
     * 设置密码
     */
    @FormUrlEncoded
    @POST("tortenex-social/social/account/renewPwd")
    suspend fun setPwd(
        @Field("password") password: String?,
        @Field("phone") phone: String?,
        @Field("vcode") vcode: String?
    ): String

    /***
     * 绑定邀请码
     */
    @GET("tortenex-social/social/profile/bingInvite")
    suspend fun bingInvite(@Query("inviteCode") inviteCode: String?): String

    /***
     * 验证微信号码格式
     */
    @GET("tortenex-social/social/profile/verificationWxNumber")
    suspend fun checkoutWeChat(@Query("wxNumber") wxNumber: String?): String

    /***
     * 获取黑名单
     */
    @FormUrlEncoded
    @POST("tortenex-social/social/blacklist/list")
    suspend fun getBlackList(@Field("lastSequence") lastSequence: Int): List<BlackListBean>


    /***
     * 移除黑名单
     */
    @FormUrlEncoded
    @POST("tortenex-social/social/blacklist/remove")
    suspend fun removeBlackList(@Field("uid") uid: String?): String

    /***
     * 视频认证
     */
    @FormUrlEncoded
    @POST("tortenex-social/social/video/authc")
    suspend fun videoAuthc(@Field("video") video: String?): String


    /***
     * 获取兴趣
     */
    @GET("tortenex-social/social/dict/hobbys")
    suspend fun queryHobby(): ArrayList<HobbyBean>

    /***
     * 获取交友条件 标签
     */
    @GET("tortenex-social/social/dict/tags/v2")
    suspend fun queryLabel(): ArrayList<LabelBean>

}
