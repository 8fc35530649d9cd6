/*
 * Applies the shared OkHttp settings: a new connection pool, an interceptor given that same pool,
 * and the same timeout in seconds for connecting and reading.
 */
package com.zalvono.dschat.ext

import com.zalvono.dschat.Common
import com.zalvono.dschat.data.remote.interceptor.StaleConnectionInterceptor
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

fun OkHttpClient.Builder.applyCommon() = this
    .apply {
        // Each call creates a new pool. The same instance goes to both the client and the
        // interceptor.
        val sharedConnectionPool = ConnectionPool()
        connectionPool(sharedConnectionPool)
        addInterceptor(StaleConnectionInterceptor(sharedConnectionPool))
        connectTimeout(Common.OK_HTTP_TIMEOUT, TimeUnit.SECONDS)
        readTimeout(Common.OK_HTTP_TIMEOUT, TimeUnit.SECONDS)
    }
