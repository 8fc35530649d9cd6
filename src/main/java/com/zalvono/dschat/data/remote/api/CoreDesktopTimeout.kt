/*
 * Describes one call to the "SYNO.Core.Desktop.Timeout" API as a method name plus a version
 * number, normally built through the companion's check factory. toJsonObject then turns it into a
 * flat JSON object.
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

@Api(CoreDesktopTimeout.API)
data class CoreDesktopTimeout(
    @Method val method: String,
    @Version val version: Int
) : WebApi, Jsonable {

    /**
     * The "api" entry comes from the companion constant rather than a property, so every instance
     * names the same API; check(1) gives
     * {"api":"SYNO.Core.Desktop.Timeout","method":"check","version":1}.
     */
    override fun toJsonObject(): JsonObject = JsonObject().apply {
        addProperty("api", API)
        addProperty("method", method)
        addProperty("version", version)
    }

    companion object {
        const val API = "SYNO.Core.Desktop.Timeout"

        const val METHOD_CHECK = "check"

        const val VERSION_1 = 1

        /**
         * VersionScope lets lint limit the argument to VERSION_1, though the constructor itself
         * accepts any Int.
         */
        fun check(@VersionScope version: Int) = CoreDesktopTimeout(
            method = METHOD_CHECK,
            version = version
        )
    }

    /**
     * With SOURCE retention this IntDef exists only for lint and compile-time checks, not at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    @IntDef(VERSION_1)
    annotation class VersionScope
}
