/*
 * The client is built lazily on first use, so HOST_CONFIG is read at that moment and later changes
 * to it have no effect. RequestInterceptor runs before the status check. Scalars is registered
 * before Gson, so String results come back raw and other types are parsed as JSON.
 */
package com.kd.base.config

import com.quararen.base.config.RequestInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit client on EnvironmentConfig's host. A response body is the payload itself;
 * a failed status carries the server's message as its body, which becomes the IOException's message.
 */
class RenovaceHttpConfig {
    val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(RequestInterceptor())
            .addInterceptor(Interceptor { chain ->
                val response = chain.proceed(chain.request())
                if (!response.isSuccessful) {
                    // An empty or missing body falls back to the HTTP reason phrase. Reading the
                    // body consumes it, so the response is not passed on.
                    throw IOException(response.body?.string()?.ifEmpty { null } ?: response.message)
                }
                response
            })
            .build()
        Retrofit.Builder()
            .baseUrl(EnvironmentConfig.getInstance().HOST_CONFIG.trimEnd('/') + "/")
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
