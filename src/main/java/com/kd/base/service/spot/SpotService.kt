/*
 * Declares one form-encoded POST that reports an app event as action and referrer fields and
 * returns the raw response body as a String.
 */
package com.kd.base.service.spot

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SpotService {

    @FormUrlEncoded
    @POST("tortenex-social/social/app/event")
    suspend fun spot(
            @Field("action") action: String,
            @Field("referrer") referrer: String
    ): String



}
