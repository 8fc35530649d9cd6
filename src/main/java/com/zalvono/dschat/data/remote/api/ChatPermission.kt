/*
 * Describes one request to the permission web API as an immutable value. The companion factories
 * pick a method name and fill in only the identifier that method needs. toJsonObject then turns
 * the value into the JSON request body, leaving out any identifier that is still null.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version

@Api(ChatPermission.API)
data class ChatPermission(
    @Method
    val method: String,
    @Version
    val version: Int,
    @Param(name = ARG_CHANNEL_ID)
    val channelId: Int? = null,
    @Param(name = ARG_TEAM_ID)
    val teamId: Long? = null,
) : ChatWebApi, Jsonable {
    /**
     * Marks the version parameters of the factories; with SOURCE retention it exists only in
     * source and is gone at run time, so nothing can read it by reflection.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope

    companion object {
        const val API = "SYNO.ChatPlus.Permission"

        const val METHOD_GET_BY_USER = "get_by_user"
        const val METHOD_GET_TEAM = "get_team"
        const val METHOD_GET_TEAM_MEMBER = "get_team_member"
        const val METHOD_GET_CHANNEL = "get_channel"
        const val METHOD_GET_CHANNEL_MEMBER = "get_channel_member"

        const val VERSION_1 = 1

        const val ARG_CHANNEL_ID = "channel_id"
        const val ARG_TEAM_ID = "team_id"

        /**
         * Takes no identifier, so both channelId and teamId stay null and only the three fixed
         * keys are emitted.
         */
        fun getByUser(
            @VersionScope version: Int
        ) = ChatPermission(
            method = METHOD_GET_BY_USER,
            version = version,
        )

        fun getTeam(
            @VersionScope version: Int,
            teamId: Long
        ) = ChatPermission(
            method = METHOD_GET_TEAM,
            version = version,
            teamId = teamId,
        )

        fun getTeamMember(
            @VersionScope version: Int,
            teamId: Long
        ) = ChatPermission(
            method = METHOD_GET_TEAM_MEMBER,
            version = version,
            teamId = teamId,
        )

        fun getChannel(
            @VersionScope version: Int,
            channelId: Int
        ) = ChatPermission(
            method = METHOD_GET_CHANNEL,
            version = version,
            channelId = channelId,
        )

        fun getChannelMember(
            @VersionScope version: Int,
            channelId: Int
        ) = ChatPermission(
            method = METHOD_GET_CHANNEL_MEMBER,
            version = version,
            channelId = channelId,
        )
    }

    /**
     * Always writes api, method and version; for example getTeam(VERSION_1, 5) yields method
     * "get_team", version 1 and team_id 5, with channel_id left out because it is null.
     */
    override fun toJsonObject() = JsonObject().apply {
        addProperty("api", API)
        addProperty("method", method)
        addProperty("version", version)
        // A null identifier is skipped rather than written as JSON null, while zero is non-null
        // and is sent.
        channelId?.let { addProperty(ARG_CHANNEL_ID, channelId) }
        teamId?.let { addProperty(ARG_TEAM_ID, teamId) }
    }
}
