/*
 * The Retrofit service is created on first use, from the type argument given directly to
 * BaseReposity. A subclass whose direct superclass is not a parameterized class fails that cast.
 */
package com.hapi.datasource

import com.kd.base.config.EnvironmentConfig
import java.lang.reflect.ParameterizedType

/** A repository over the Retrofit service T (its type argument). */
abstract class BaseReposity<T> {
    @Suppress("UNCHECKED_CAST")
    val apiService: T by lazy {
        val service = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
        EnvironmentConfig.getInstance().httpConfig.retrofit.create(service)
    }
}
