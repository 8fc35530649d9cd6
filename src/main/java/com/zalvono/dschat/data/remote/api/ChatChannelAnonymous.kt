/*
 * Describes one request to the SYNO.ChatPlus.Channel.Anonymous API, built by the initiate factory
 * and serialized by toJsonObject into api, method, version and, when set, user_id. For example,
 * initiate(VERSION_1, 42) yields
 * {"api":"SYNO.ChatPlus.Channel.Anonymous","method":"initiate","version":1,"user_id":42}.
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

@Api(ChatChannelAnonymous.API)
data class ChatChannelAnonymous(
    @Method val method: String,
    @Version @VersionScope val version: Int,
    @Param(name = ARG_USER_ID) val userId: Int? = null
) : ChatWebApi, Jsonable {

    override fun toJsonObject(): JsonObject {
        val obj = JsonObject()
        obj.addProperty("api", API)
        obj.addProperty("method", method)
        obj.addProperty("version", version)
        // user_id is omitted when userId is null, which only direct constructor calls allow, since
        // initiate always supplies it.
        userId?.let { obj.addProperty(ARG_USER_ID, it) }
        return obj
    }

    companion object {
        const val API = "SYNO.ChatPlus.Channel.Anonymous"

        const val METHOD_INITIATE = "initiate"

        const val ARG_USER_ID = "user_id"

        const val VERSION_1 = 1

        fun initiate(
            @VersionScope version: Int,
            userId: Int
        ) = ChatChannelAnonymous(
            method = METHOD_INITIATE, version = version,
            userId = userId
        )
    }

    /**
     * This is a source-only marker and a separate type from ChatChannel.VersionScope, despite
     * sharing its name.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope
}
