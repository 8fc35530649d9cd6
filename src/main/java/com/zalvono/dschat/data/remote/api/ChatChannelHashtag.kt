/*
 * Describes a SYNO.ChatPlus.Channel.Hashtag request for one channel and serializes it to JSON. The
 * list factory fixes the method name. toJsonObject always writes api, method, version and
 * channel_id, since no field here is nullable.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version

@Api(ChatChannelHashtag.API)
data class ChatChannelHashtag(
        @Method val method: String,
        @Version val version: Int,
        @Param(name = ARG_CHANNEL_ID) val channelId: Int
) : ChatWebApi, Jsonable {

    /**
     * Source retention only, so it documents version arguments without reaching the compiled
     * class.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope

    /**
     * Every property is unconditional; list(1, 42) yields method "list", version 1 and channel_id
     * 42 alongside the api name.
     */
    override fun toJsonObject() = JsonObject().apply {
        addProperty("api", API)
        addProperty("method", method)
        addProperty("version", version)
        addProperty(ARG_CHANNEL_ID, channelId)
    }

    companion object {
        const val API = "SYNO.ChatPlus.Channel.Hashtag"

        // Methods
        const val METHOD_LIST = "list"

        // Args
        const val ARG_CHANNEL_ID = "channel_id"

        // Versions of Api SYNO.ChatPlus.Channel.Hashtag
        const val VERSION_1 = 1

        fun list(@VersionScope version: Int, channelId: Int) =
                ChatChannelHashtag(METHOD_LIST, version, channelId)
    }
}
