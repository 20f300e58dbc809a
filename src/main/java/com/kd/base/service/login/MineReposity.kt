/*
 * Exposes the profile and account operations of MineService to coroutine callers. These include
 * tag, hobby and label dictionaries, the OSS STS credential fetch, and the gender-specific
 * registration steps. They also cover profile and album updates, password setting, invite codes,
 * the blacklist and video verification. Each method passes its arguments in the same order to the
 * inherited apiService and returns the result as is, with no error handling, so any failure is
 * thrown to the caller. List-valued fields travel as org.json JSONArray objects rather than Kotlin
 * lists.
 */
package com.kd.base.service.login

import com.hapi.datasource.BaseReposity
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

class MineReposity : BaseReposity<MineService>() {

    suspend fun getLabel(gender: Int): ArrayList<LabelModel> {
        return apiService.getLabel(gender)
    }

    suspend fun getStsInformation(): OssModel {
        return apiService.getStsInformation()
    }

    /**
     * Every argument is a nullable String or JSONArray and is passed by position, so swapping two
     * neighbours would still compile but send values under the wrong form keys. Keep this order
     * matched to MineService.updateWemenInfo.
     */
    suspend fun updateWemenInfo(
        area: String?,
        avatar: String?,
        birthday: String?,
        city: String?,
        gender: String?,
        height: String?,
        impressions: JSONArray?,
        nickname: String?,
        photos: JSONArray?,
        province: String?,
        uid: String?,
        weight: String?
    ): UpdateUserModel {
        return apiService.updateWemenInfo(
            area,
            avatar,
            birthday,
            city,
            gender,
            height,
            impressions,
            nickname,
            photos,
            province,
            uid,
            weight
        )
    }

    /**
     * Compared with updateWemenInfo, this adds annualIncome, sends expecteds instead of
     * impressions and has no photos; both return UpdateUserModel.
     */
    suspend fun updateManInfo(
        area: String?,
        annualIncome: String?,
        avatar: String?,
        birthday: String?,
        city: String?,
        gender: String?,
        height: String?,
        expecteds: JSONArray?,
        nickname: String?,
        province: String?,
        uid: String?,
        weight: String?
    ): UpdateUserModel {
        return apiService.updateManInfo(
            area,
            annualIncome,
            avatar,
            birthday,
            city,
            gender,
            height,
            expecteds,
            nickname,
            province,
            uid,
            weight
        )
    }


    /***
     * 获取用户信息
     */
    suspend fun getUserInfo(): UserInfoBean {
        return apiService.getUserInfo()
    }

    /***
     * 设置用户信息
     */
    suspend fun setUserInfo(
        area: String?,
        annualIncome: String?,
        avatar: String?,
        birthday: String?,
        city: String?,
        height: String?,
        tags: JSONArray?,
        nickname: String?,
        province: String?,
        fates: JSONArray?,
        intro: String?,
        weight: String?,
        affection: String?,
        myTags: String?,
        hobbys: String?,
        wxNumber: String?,
        isOpen: Boolean
    ): String {
        // isOpen is the only non-null argument, so it is always sent, while any null String or
        // JSONArray is left out of the form. tags and fates go as JSONArray, but myTags and hobbys
        // are plain Strings.
        return apiService.setUserInfo(
            area,
            annualIncome,
            avatar,
            birthday,
            city,
            height,
            tags,
            nickname,
            province,
            fates,
            intro,
            weight,
            affection,
            myTags,
            hobbys,
            wxNumber,
            isOpen
        )
    }


    /***
     *获取相册
     */
    suspend fun getAlbum(): AlbumBean {
        return apiService.getAlbum()
    }

    /***
     *设置相册
     */
    suspend fun setAlbum(photos: JSONArray?): String {
        // The whole photo set goes in one JSONArray field, not one field per photo.
        return apiService.setAlbum(photos)
    }

    /***
     * 设置密码
     */
    suspend fun setPwd(password: String?, phone: String?, vcode: String?): String {
        return apiService.setPwd(password, phone, vcode)
    }

    /***
     * 绑定邀请码
     */
    suspend fun bingInvite(inviteCode: String?): String {
        return apiService.bingInvite(inviteCode)
    }

    /***
     * 验证微信号码格式
     */
    suspend fun checkoutWeChat(wxNumber: String?): String {
        return apiService.checkoutWeChat(wxNumber)
    }

    /***
     * 获取黑名单
     */
    suspend fun getBlackList(lastSequence: Int): List<BlackListBean> {
        // This list pages by an Int lastSequence instead of the pageNo used by the other list
        // calls.
        return apiService.getBlackList(lastSequence)
    }

    /***
     * 移除黑名单
     */
    suspend fun removeBlackList(uid: String?): String {
        return apiService.removeBlackList(uid)
    }

    /***
     * 视频认证
     */
    suspend fun videoAuthc(video: String?): String {
        return apiService.videoAuthc(video)
    }

    /***
     * 获取兴趣
     */
    suspend fun queryHobby(): ArrayList<HobbyBean> {
        // Returns a java.util.ArrayList, as MineService declares it, so callers receive a mutable
        // list.
        return apiService.queryHobby()
    }

    /***
     * 获取交友条件 标签
     */
    suspend fun queryLabel(): ArrayList<LabelBean> {
        return apiService.queryLabel()
    }

}
