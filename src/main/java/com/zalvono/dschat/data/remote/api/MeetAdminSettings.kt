/*
 * Describes a call to the Meet server's "SYNO.Meet.Admin.Settings" API, which reads global
 * settings. The get factory fixes the method to "get" and takes a version checked by VersionScope.
 * toJsonObject emits the "api", "method" and "version" entries. Unlike the other request types, it
 * implements MeetWebApi rather than WebApi.
 */
package com.zalvono.dschat.data.remote.api

import androidx.annotation.IntDef
import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Version
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * API for retrieving global settings configured in Meet server.
 * */
@Api(MeetAdminSettings.API)
data class MeetAdminSettings(
    @Method val method: String,
    @Version val version: Int,
) : MeetWebApi, Jsonable {

    /**
     * get(1) serializes as {"api":"SYNO.Meet.Admin.Settings","method":"get","version":1}, with
     * "api" always taken from the constant.
     */
    override fun toJsonObject(): JsonObject {
        return JsonObject().apply {
            addProperty("api", API)
            addProperty("method", method)
            addProperty("version", version)
        }
    }

    companion object {
        const val API = "SYNO.Meet.Admin.Settings"

        const val METHOD_GET = "get"

        const val VERSION_1 = 1

        /**
         * This is the companion's only factory, and it always sets the method to METHOD_GET.
         */
        fun get(@VersionScope version: Int): MeetAdminSettings {
            return MeetAdminSettings(
                method = METHOD_GET,
                version = version,
            )
        }
    }

    /**
     * The named array form of IntDef gives the same rule as passing a single value: only VERSION_1
     * is accepted.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    @IntDef(value = [VERSION_1])
    annotation class VersionScope
}
