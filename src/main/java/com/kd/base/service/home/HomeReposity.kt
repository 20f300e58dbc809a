/*
 * Forwards home-screen requests to HomeService through the inherited apiService, passing every
 * argument and result through unchanged. These requests cover the male and female recommendation
 * lists, heartbeat data, interest info, unlock state and unlocking, and keyword search. No method
 * catches, caches or reshapes anything, so network and conversion exceptions reach the calling
 * coroutine.
 */
package com.kd.base.service.home

import com.hapi.datasource.BaseReposity
import com.kd.base.model.FemaleMeetBean
import com.kd.base.model.InterestInfoBean
import com.kd.base.model.ManMeetBean
import com.kd.base.model.UnlockModel
import com.kd.base.model.user.SearchBean

class HomeReposity : BaseReposity<HomeService>() {


    suspend fun getManRecommondList(
        pageNo: Int,
        sortType: String?,
        uids: String?
    ): List<ManMeetBean> {
        return apiService.getManRecommondList(pageNo, sortType, uids)
    }

    suspend fun getFemaleRecommondList(
        pageNo: Int,
        uids: String?
    ): List<FemaleMeetBean> {
        return apiService.getFemaleRecommondList(pageNo, uids)
    }

    suspend fun getHeartbeatMeList(): List<String> {
        return apiService.getHeartbeatMeList()
    }

    suspend fun getInterestInfo(): InterestInfoBean {
        return apiService.getInterestInfo()
    }

    suspend fun getUnlock(uid: String?): UnlockModel {
        return apiService.getUnlock(uid)
    }

    suspend fun unlockInterest(uid: String?): String {
        return apiService.unlockInterest(uid)
    }

    /**
     * pageNo is a nullable String here, unlike the Int used by the recommendation lists, because
     * HomeService.search declares it that way; a null page is left out of the form.
     */
    suspend fun search(keywords: String?, pageNo: String?): List<SearchBean> {
        return apiService.search(keywords, pageNo)
    }

}
