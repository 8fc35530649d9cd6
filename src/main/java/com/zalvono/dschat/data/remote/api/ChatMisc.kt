/*
 * Models requests to the SYNO.ChatPlus.Misc web API. Its only factory builds the ntp request. The
 * class has no parameter fields, so toJsonObject writes only api, method and version.
 */
package com.zalvono.dschat.data.remote.api

import androidx.annotation.IntDef
import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Version

@Api(ChatMisc.API)
data class ChatMisc(
    @Method val method: String,
    @Version val version: Int
) : ChatWebApi, Jsonable {

    companion object {
        const val API = "SYNO.ChatPlus.Misc"

        // Version
        const val VERSION_1 = 1

        // Method
        const val METHOD_NTP = "ntp"

        fun ntp(@VersionScope version: Int) =
            ChatMisc(method = METHOD_NTP, version = version)
    }

    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    @IntDef(VERSION_1)
    annotation class VersionScope

    /**
     * Every instance serializes to these three keys alone. For ntp(1) the result is method "ntp"
     * with version 1.
     */
    override fun toJsonObject() = JsonObject().apply {
        addProperty("api", API)
        addProperty("method", method)
        addProperty("version", version)
    }
}
