/*
 * Adds identity, location, app and device headers to each outgoing OkHttp request, then passes it
 * down the chain. User values are read from UserInfoManager.basicUserInfo on every call, while the
 * app version is read once and shared by all instances through the companion object. When the user
 * or one of its fields is null, the header is still sent with an empty value rather than left out.
 * Free-text values such as place names, app id, channel and phone model are URL-encoded before
 * they are set.
 */
package com.quararen.base.config

import android.text.TextUtils
import com.kd.base.config.EnvironmentConfig
import com.kd.base.helper.UserInfoManager
import com.tortenex.deviceunique.UUIDUtils
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.OsInfoUtil
import java.io.IOException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Comparator
import java.util.LinkedHashMap
import java.util.TreeMap
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class RequestInterceptor : Interceptor {
    private var sign: String = ""
    private var md5Sign = ""

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val param = TreeMap<String, String>(Comparator<String> { o1, o2 -> o1.compareTo(o2) })
        val params = LinkedHashMap<String, String>()
        val ignoreParamsArrayFormat =
            chain.request().header("IgnoreParamsArrayFormat") == "1"
        val body = chain.request().body
        if (body != null) {
            when (body) {
                is FormBody -> {
                    val paramSize = body.size
                    if (paramSize == 0) {
                        param["param"] = JSONObject().toString()
                    } else {
                        val jsonObject = JSONObject()
                        for (i in 0 until paramSize) {
                            val encodeValue = body.encodedValue(i)
                            val decodeValue = URLDecoder.decode(encodeValue, "UTF-8")
                            if (!TextUtils.isEmpty(decodeValue)) {
                                // nextValue yields a String for plain text; text that starts like
                                // JSON but is malformed is kept as text too.
                                val json: Any = try { JSONTokener(decodeValue).nextValue() } catch (e: JSONException) { decodeValue }
                                if (json is JSONArray && !ignoreParamsArrayFormat) {
                                    val arr = JSONArray(decodeValue)
                                    params[body.encodedName(i)] = arr.toString()
                                } else {
                                    params[body.encodedName(i)] = decodeValue
                                }
                            }
                        }

                        for (paramKey in params.keys) {
                            val paramsValue = params[paramKey]
                            jsonObject.put(paramKey, paramsValue)
                        }

                        param["param"] = jsonObject.toString()
                    }
                }
                else -> {
                    param["param"] = JSONObject().toString()
                }
            }
        }
        // Read on every request, so a login or logout shows up on the next call; when it is null,
        // the token, uid and location headers all carry empty strings.
        val userInfoBean = UserInfoManager.basicUserInfo
        // addHeader appends rather than replaces, so a header of the same name already on the
        // request, such as Content-Type, is sent alongside these values.
        val builder = chain.request().newBuilder()
            .addHeader(
                "Content-Type",
                "application/json;charset=UTF-8"
            )
            .addHeader("X-Authorization", userInfoBean?.token ?: "")
            .addHeader("X-Uid", userInfoBean?.uid ?: "")
            .addHeader("X-Language", "zh_CN")
            .addHeader("X-Longitude", userInfoBean?.longitude ?: "")
            .addHeader("X-Latitude", userInfoBean?.latitude ?: "")
            .addHeader("X-Province", URLEncoder.encode(userInfoBean?.province ?: ""))
            .addHeader("X-City", URLEncoder.encode(userInfoBean?.city ?: ""))
            .addHeader("X-Area", URLEncoder.encode(userInfoBean?.area ?: ""))
            .addHeader("X-APP-ID", URLEncoder.encode(EnvironmentConfig.getInstance().appId))
            .addHeader("X-APP-CHANNEL", URLEncoder.encode(EnvironmentConfig.getInstance().channel))
            .addHeader("X-APP-VERSION", appVersion)
            .addHeader("X-Device-Model", URLEncoder.encode(OsInfoUtil.getPhoneModel()))
            .addHeader("X-Device-IMEI", UUIDUtils.getInstance().getUniqueID(AppCache.getContext()))

        val request: Request = builder.build()
        // newBuilder carries over the method, URL and body of the original request, so only the
        // headers differ.
        return chain.proceed(request)
    }

    companion object {
        /**
         * Evaluated once when the class is initialised and reused for every request, so AppCache
         * must already hold a context by then, and the version stays fixed for the life of the
         * process.
         */
        private var appVersion: String = AppUtil.getVersionName(AppCache.getContext()).toString()
    }
}
