/*
 * Models requests for named chat channel operations and turns them into flat JSON objects. A
 * caller picks a companion factory such as join, create or invite, which fills in the method name,
 * the version and only the arguments that operation uses, leaving the rest null. toJsonObject then
 * writes the api, method and version keys and adds each argument only when it is non-null, so the
 * chosen factory decides which keys appear. Instances are immutable data objects with no shared
 * state.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.payload.ChannelMemberPayload
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Api(ChatChannelNamed.API)
data class ChatChannelNamed(
        @Method val method: String,
        @Version val version: Int,
        @Param(name = ARG_CHANNEL_ID) val channelId: Int? = null,
        @Param(name = ARG_NAME) val name: String? = null,
        @Param(name = ARG_PURPOSE) val purpose: String? = null,
        @Param(name = ARG_TEAM_ID) val teamId: Long? = null,
        @Param(name = ARG_TYPE) val type: String? = null,
        @Param(name = ARG_USER_IDS) val userIdList: List<Int>? = null,
        @Param(name = ARG_CHANNEL_MEMBERS) val channelMemberList: List<ChannelMemberPayload>? = null,
        @Param(name = "conn_id") val connId: String? = null
) : ChatWebApi, Jsonable {

    /**
     * Builds a fresh object on every call; api, method and version are always present, while the
     * optional arguments follow the null checks below.
     */
    override fun toJsonObject(): JsonObject {
        val jo = JsonObject()
        // Used only to turn the two list arguments into JSON text.
        val gson = Gson()
        jo.addProperty("api", API)
        jo.addProperty("method", method)
        jo.addProperty("version", version)

        // A null argument adds no key at all rather than a JSON null, so the output holds only the
        // keys the factory set.
        channelId?.let { jo.addProperty(ARG_CHANNEL_ID, it) }
        name?.let { jo.addProperty(ARG_NAME, it) }
        purpose?.let { jo.addProperty(ARG_PURPOSE, it) }
        teamId?.let { jo.addProperty(ARG_TEAM_ID, it) }
        type?.let { jo.addProperty(ARG_TYPE, it) }
        // Lists become a string holding JSON, not a nested array: invite(VERSION_1, 5, listOf(3,
        // 4)) yields channel_id 5 and user_ids as the string "[3,4]", and an empty list still
        // gives the string "[]".
        userIdList?.let { jo.addProperty(ARG_USER_IDS, gson.toJson(it)) }
        // Member payloads are stringified the same way, using Gson's default field mapping of
        // ChannelMemberPayload.
        channelMemberList?.let { jo.addProperty(ARG_CHANNEL_MEMBERS, gson.toJson(it)) }
        // No factory sets connId, so this key appears only for instances built directly or through
        // copy.
        connId?.let { jo.addProperty("conn_id", it) }

        return jo
    }

    /**
     * A source-only marker on version parameters; it is dropped at compile time and checks nothing
     * at runtime, so any Int is accepted.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope

    companion object {
        const val API = "SYNO.ChatPlus.Channel.Named"

        // Methods
        const val METHOD_DISJOIN = "disjoin"
        const val METHOD_CREATE = "create"
        const val METHOD_INVITE = "invite"
        const val METHOD_SET = "set"
        const val METHOD_KICK = "kick"
        const val METHOD_LIST_BY_TEAM = "list_by_team"
        const val METHOD_SET_ROLE = "set_role"
        const val METHOD_JOIN = "join"


        // Arg names
        const val ARG_CHANNEL_ID = "channel_id"
        const val ARG_NAME = "name"
        const val ARG_PURPOSE = "purpose"
        const val ARG_TEAM_ID = "team_id"
        const val ARG_TYPE = "type"
        const val ARG_USER_IDS = "user_ids"
        const val ARG_CHANNEL_MEMBERS = "channel_members"


        /**
         * The only version constant declared here; the factories still take the version as a plain
         * Int.
         */
        const val VERSION_1 = 1

        /**
         * join and disjoin produce the same payload shape, channel_id alone, and differ only in
         * the method string.
         */
        fun join(
                @VersionScope version: Int,
                channelId: Int
        ) = ChatChannelNamed(
                method = METHOD_JOIN,
                version = version,
                channelId = channelId
        )

        fun disjoin(
                @VersionScope version: Int,
                channelId: Int
        ) = ChatChannelNamed(
                method = METHOD_DISJOIN,
                version = version,
                channelId = channelId
        )

        /**
         * Carries no channel_id; all four creation fields are non-null parameters, so each one is
         * always emitted.
         */
        fun create(
                @VersionScope version: Int,
                name: String,
                purpose: String,
                teamId: Long,
                type: String
        ) = ChatChannelNamed(
                method = METHOD_CREATE,
                version = version,
                name = name,
                purpose = purpose,
                teamId = teamId,
                type = type
        )

        /**
         * invite and kick share this shape: channel_id plus user_ids encoded as a JSON string.
         */
        fun invite(
                @VersionScope version: Int,
                channelId: Int,
                userIdList: List<Int>
        ) = ChatChannelNamed(
                method = METHOD_INVITE,
                version = version,
                channelId = channelId,
                userIdList = userIdList
        )

        /**
         * name and purpose are both required, so every set request sends both even when only one
         * of them changes.
         */
        fun set(
                @VersionScope version: Int,
                channelId: Int,
                name: String,
                purpose: String
        ) = ChatChannelNamed(
                method = METHOD_SET,
                version = version,
                channelId = channelId,
                name = name,
                purpose = purpose
        )

        fun kick(
                @VersionScope version: Int,
                channelId: Int,
                userIdList: List<Int>
        ) = ChatChannelNamed(
                method = METHOD_KICK,
                version = version,
                channelId = channelId,
                userIdList = userIdList
        )

        /**
         * Identifies the request by the Long team_id alone, with no channel_id.
         */
        fun listByTeam(
                @VersionScope version: Int,
                teamId: Long
        ) = ChatChannelNamed(
                method = METHOD_LIST_BY_TEAM,
                version = version,
                teamId = teamId
        )

        /**
         * channel_members is sent as a JSON string of the member payload list, as handled in
         * toJsonObject.
         */
        fun setRole(
                @VersionScope version: Int,
                channelId: Int,
                channelMemberList: List<ChannelMemberPayload>
        ) = ChatChannelNamed(
                method = METHOD_SET_ROLE,
                version = version,
                channelId = channelId,
                channelMemberList = channelMemberList
        )
    }
}
