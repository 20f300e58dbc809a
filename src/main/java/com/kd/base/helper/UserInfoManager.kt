/*
 * Holds the logged-in user's info in memory and mirrors it to shared preferences as JSON. init
 * loads it from storage, and updateUserInfo replaces it, persists it and only then notifies
 * UserStateDistribute. The getters fall back to an empty string, or to "0" for vip, when no info
 * is loaded.
 */
package com.kd.base.helper

import com.kd.base.cons.SPConstant
import com.kd.base.model.BasicUserInfo
import com.quararen.json.JsonUtil
import com.quararen.ut.SpUtil

object UserInfoManager {

    private var mBasicUserInfo: BasicUserInfo? = null

    fun init() {
        mBasicUserInfo = JsonUtil.fromJson(
            SpUtil.get(SPConstant.User.spName).readString(SPConstant.User.KEY_USER_INFO),
            BasicUserInfo::class.java
        )

    }


    fun updateUserInfo(basicUserInfo: BasicUserInfo) {
        mBasicUserInfo = basicUserInfo
        saveUserInfoToSp()
        UserStateDistribute.onUserInfoChange()

    }


    val basicUserInfo: BasicUserInfo? @JvmName("basicUserInfo") get() = mBasicUserInfo
    val userId: String @JvmName("userId") get() = getUserId()
    val gender: String @JvmName("gender") get() = getGender()

    fun getBasicUserInfo(): BasicUserInfo? {
        return mBasicUserInfo
    }

    fun getUserId(): String {
        return mBasicUserInfo?.getUid() ?: ""
    }

    fun getGender(): String {
        return mBasicUserInfo?.getGender() ?: ""
    }

    fun getVip(): String {
        return mBasicUserInfo?.getVip() ?: "0"
    }

    private fun saveUserInfoToSp() {
        mBasicUserInfo?.let {
            SpUtil.get(SPConstant.User.spName)
                .saveData(SPConstant.User.KEY_USER_INFO, JsonUtil.toJson(it))
        }

    }

    fun onLogout() {
        val userName = mBasicUserInfo?.getUserName()
        // Clears the whole preferences file, not only the user key. updateUserInfo then writes
        // back a record that holds only the previous user name.
        SpUtil.get(SPConstant.User.spName).clear()
        mBasicUserInfo = null

        val basicUserInfo = BasicUserInfo()
        basicUserInfo.setUserName(userName)

        updateUserInfo(basicUserInfo)
    }
}
