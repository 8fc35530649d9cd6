/*
 * Describes a SYNO.ChatPlus.Channel.Member request that targets one channel and flattens it into
 * JSON. Callers use get to fix the method, then call toJsonObject, which writes all four keys
 * every time.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version

@Api(ChatChannelMember.API)
data class ChatChannelMember(
        @Method val method: String,
        @Version val version: Int,
        @Param(name = ARG_CHANNEL_ID) val channelId: Long
) : ChatWebApi, Jsonable {

    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope

    /**
     * No field is nullable, so get(1, 42L) always produces api, method "get", version 1 and
     * channel_id 42.
     */
    override fun toJsonObject() = JsonObject().apply {
        addProperty("api", API)
        addProperty("method", method)
        addProperty("version", version)
        addProperty(ARG_CHANNEL_ID, channelId)
    }

    companion object {
        const val API = "SYNO.ChatPlus.Channel.Member"

        // Methods
        const val METHOD_GET = "get"

        // Args
        const val ARG_CHANNEL_ID = "channel_id"

        // Versions of Api SYNO.ChatPlus.Channel.Member
        const val VERSION_1 = 1

        fun get(@VersionScope version: Int, channelId: Long) =
                ChatChannelMember(METHOD_GET, version, channelId)
    }
}
