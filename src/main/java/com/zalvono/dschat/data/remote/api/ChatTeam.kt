/*
 * Models one request to the team endpoint: a method name and version, plus an optional team id,
 * join flag and connection id, serialized to a Gson JsonObject. Each companion factory fixes the
 * method and fills only the arguments that method takes. toJsonObject then writes only the
 * non-null ones, so the JSON shape follows the factory chosen.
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

@Api(ChatTeam.API)
data class ChatTeam(
    @Method val method: String,
    @Version val version: Int,
    @Param(ARG_TEAM_ID) val teamId: Long? = null,
    @Param(ARG_JOIN) val isJoined: Boolean? = null,
    @Param("conn_id") val connId: String? = null
) : ChatWebApi, Jsonable {
    /**
     * Always writes api, method and version; each optional argument is added only when non-null,
     * so a missing value is left out rather than sent as JSON null.
     */
    override fun toJsonObject(): JsonObject {
        val json = JsonObject()
        json.addProperty("api", API)
        json.addProperty("method", method)
        json.addProperty("version", version)
        teamId?.let { json.addProperty(ARG_TEAM_ID, it) }
        isJoined?.let { json.addProperty(ARG_JOIN, it) }
        connId?.let { json.addProperty("conn_id", it) }
        return json
    }

    companion object {
        const val API = "SYNO.ChatPlus.Team"

        const val METHOD_DISJOIN = "disjoin"
        const val METHOD_GET = "get"
        const val METHOD_HIDE = "hide"
        const val METHOD_JOIN = "join"
        const val METHOD_LIST = "list"
        const val METHOD_SHOW = "show"

        const val ARG_TEAM_ID = "team_id"
        const val ARG_JOIN = "join"

        const val VERSION_1 = 1

        fun disjoin(@VersionScope version: Int, teamId: Long) = ChatTeam(
            method = METHOD_DISJOIN,
            version = version,
            teamId = teamId,
        )

        fun get(@VersionScope version: Int, teamId: Long) = ChatTeam(
            method = METHOD_GET,
            version = version,
            teamId = teamId,
        )

        /**
         * hide and show are the only factories that also carry a connection id.
         */
        fun hide(@VersionScope version: Int, teamId: Long, connId: String) = ChatTeam(
            method = METHOD_HIDE,
            version = version,
            teamId = teamId,
            connId = connId
        )

        fun show(@VersionScope version: Int, teamId: Long, connId: String) = ChatTeam(
            method = METHOD_SHOW,
            version = version,
            teamId = teamId,
            connId = connId
        )

        fun join(@VersionScope version: Int, teamId: Long) = ChatTeam(
            method = METHOD_JOIN,
            version = version,
            teamId = teamId,
        )

        /**
         * With isJoined left null the join key is absent: list(1) yields api, method "list" and
         * version 1, while list(1, true) also adds "join": true.
         */
        fun list(@VersionScope version: Int, isJoined: Boolean? = null) = ChatTeam(
            method = METHOD_LIST,
            version = version,
            isJoined = isJoined
        )
    }

    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope
}
