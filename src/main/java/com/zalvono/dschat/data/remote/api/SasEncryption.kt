/*
 * Models a request that sends a public key for exchange, bound to a target id and a package name,
 * and flattens it into one JSON object. The exchange factory pins the method constant while the
 * caller provides the version and the three parameters. toJsonObject first writes the three shared
 * WebApi keys, then the endpoint-specific ones, so the @Param names and the JSON keys come from
 * the same companion constants.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Api(SasEncryption.API)
data class SasEncryption(
    @Method val method: String,
    @VersionScope @Version val version: Int,
    @Param(name = ARG_PUBLIC_KEY) val publicKey: String,
    @Param(name = ARG_TARGET_ID) val targetId: Long,
    @Param(name = ARG_PACKAGE) val packageName: String
) : WebApi, Jsonable {
    companion object {
        const val API = "SYNO.SAS.Encryption"

        // Versions:
        const val VERSION_1 = 1

        // Methods:
        const val METHOD_EXCHANGE = "exchange"

        // Arguments:
        const val ARG_PUBLIC_KEY = "public_key"
        const val ARG_TARGET_ID = "target_id"
        const val ARG_PACKAGE = "package"

        // Factory functions:
        fun exchange(
            version: Int,
            publicKey: String,
            targetId: Long,
            packageName: String
        ) = SasEncryption(
            version = version,
            method = METHOD_EXCHANGE,
            publicKey = publicKey,
            targetId = targetId,
            packageName = packageName
        )
    }

    override fun toJsonObject(): JsonObject = JsonObject().apply {
        addProperty(WebApi.ARG_API, API)
        addProperty(WebApi.ARG_METHOD, method)
        addProperty(WebApi.ARG_VERSION, version)
        addProperty(ARG_PUBLIC_KEY, publicKey)
        // targetId goes in as a JSON number; Gson keeps it as a Long, so ids beyond the Int range
        // keep their exact value.
        addProperty(ARG_TARGET_ID, targetId)
        addProperty(ARG_PACKAGE, packageName)
    }

    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope
}
