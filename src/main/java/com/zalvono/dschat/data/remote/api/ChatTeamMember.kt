/*
 * Describes a single request, get, to the team member endpoint, which always needs a team id, and
 * serializes it into a Gson JsonObject.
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

@Api(ChatTeamMember.API)
data class ChatTeamMember(
    @Method val method: String,
    @Version val version: Int,
    @Param(ARG_TEAM_ID) val teamId: Long
) : ChatWebApi, Jsonable {
    /**
     * Adds version before method, the reverse of the sibling classes; Gson's JsonObject keeps
     * insertion order, so only the key order in the output differs, not the content.
     */
    override fun toJsonObject(): JsonObject {
        val json = JsonObject()
        json.addProperty("api", API)
        json.addProperty("version", version)
        json.addProperty("method", method)
        json.addProperty(ARG_TEAM_ID, teamId)
        return json
    }

    companion object {
        const val API = "SYNO.ChatPlus.Team.Member"

        const val METHOD_GET = "get"

        const val ARG_TEAM_ID = "team_id"

        const val VERSION_1 = 1

        /**
         * The only factory here; get(1, 42) gives api, version 1, method "get" and team_id 42.
         */
        fun get(@VersionScope version: Int, teamId: Long) = ChatTeamMember(
            method = METHOD_GET,
            version = version,
            teamId = teamId,
        )
    }

    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope
}
