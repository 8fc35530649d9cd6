/*
 * Represents the guest stat request as a plain method and version pair and serializes it with the
 * three shared WebApi keys. No factory is declared, so callers pass the method and version to the
 * constructor themselves.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Version
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Api(SasGuest.API)
data class SasGuest(
    @Method val method: String,
    @Version val version: Int
) : WebApi, Jsonable {
    companion object {
        const val API = "SYNO.SAS.Guest"

        // Versions:
        const val VERSION_1 = 1

        // Methods:
        const val METHOD_STAT = "stat"
    }

    override fun toJsonObject(): JsonObject = JsonObject().apply {
        addProperty(WebApi.ARG_API, API)
        addProperty(WebApi.ARG_METHOD, method)
        addProperty(WebApi.ARG_VERSION, version)
    }

    /**
     * SOURCE retention drops this marker at compile time, so it has no runtime effect and
     * reflection cannot see it.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope
}
