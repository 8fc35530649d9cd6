/*
 * Models requests to the SYNO.ChatPlus.Group web API. The list factory sends no parameters, and
 * the get factory adds one group id. toJsonObject always writes api, method and version, and adds
 * group_id only when it is non-null. VersionScope is a source-only lint check that limits versions
 * to VERSION_1.
 */
package com.zalvono.dschat.data.remote.api

import androidx.annotation.IntDef
import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version

@Api(ChatGroup.API)
data class ChatGroup(
    @Method val method: String,
    @Version val version: Int,
    @Param(name = ARG_GROUP_ID) val groupId: Long? = null,
) : ChatWebApi, Jsonable {

    companion object {
        const val API = "SYNO.ChatPlus.Group"

        // Version
        const val VERSION_1 = 1

        // Method
        const val METHOD_LIST = "list"
        const val METHOD_GET = "get"

        // Parameters
        const val ARG_GROUP_ID = "group_id"

        fun list(@VersionScope version: Int) =
            ChatGroup(method = METHOD_LIST, version = version)

        fun get(@VersionScope version: Int, groupId: Long) =
            ChatGroup(method = METHOD_GET, version = version, groupId = groupId)
    }

    @IntDef(VERSION_1)
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope

    override fun toJsonObject() = JsonObject().apply {
        addProperty("api", API)
        addProperty("method", method)
        addProperty("version", version)
        // Only get sets groupId, so a list request serializes to just
        // {"api":"SYNO.ChatPlus.Group","method":"list","version":1}.
        groupId?.also { addProperty(ARG_GROUP_ID, it) }
    }
}
