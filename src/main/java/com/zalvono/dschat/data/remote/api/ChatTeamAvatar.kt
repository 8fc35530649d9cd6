/*
 * Builds requests for a team's avatar (delete, get or set) as a JsonObject holding api, method,
 * version and a team id that is always present. Only get supplies a size type and an avatar
 * version. The other factories leave both null, so toJsonObject omits them.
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

@Api(ChatTeamAvatar.API)
data class ChatTeamAvatar(
    @Method val method: String,
    @Version val version: Int,
    @Param(ARG_TEAM_ID) val teamId: Long,
    @Param(ARG_TYPE) val type: String? = null,
    @Param(ARG_AVATAR_VERSION) val avatarVersion: Long? = null,
) : ChatWebApi, Jsonable {
    override fun toJsonObject(): JsonObject {
        val json = JsonObject()
        json.addProperty("api", API)
        json.addProperty("method", method)
        json.addProperty("version", version)
        // team_id is written unconditionally, and type and v follow only when set; for example
        // get(1, 7, TYPE_M, 3) yields team_id 7, type "M" and v 3.
        json.addProperty(ARG_TEAM_ID, teamId)
        type?.let { json.addProperty(ARG_TYPE, it) }
        avatarVersion?.let { json.addProperty(ARG_AVATAR_VERSION, it) }
        return json
    }

    companion object {
        const val API = "SYNO.ChatPlus.Team.Avatar"

        const val METHOD_DELETE = "delete"
        const val METHOD_GET = "get"
        const val METHOD_SET = "set"

        const val ARG_TEAM_ID = "team_id"
        const val ARG_TYPE = "type"
        /**
         * The avatar version goes out under the short key v.
         */
        const val ARG_AVATAR_VERSION = "v"

        /**
         * Size codes meant for the type argument; get takes a plain String, so any other value is
         * passed through unchecked.
         */
        const val TYPE_S = "S"
        const val TYPE_M = "M"
        const val TYPE_L = "L"
        const val TYPE_XL = "XL"

        const val VERSION_1 = 1

        fun delete(@VersionScope version: Int, teamId: Long) = ChatTeamAvatar(
            method = METHOD_DELETE,
            version = version,
            teamId = teamId
        )

        fun get(@VersionScope version: Int, teamId: Long, type: String, avatarVersion: Long) = ChatTeamAvatar(
            method = METHOD_GET,
            version = version,
            teamId = teamId,
            type = type,
            avatarVersion = avatarVersion
        )

        fun set(@VersionScope version: Int, teamId: Long) = ChatTeamAvatar(
            method = METHOD_SET,
            version = version,
            teamId = teamId
        )
    }

    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope
}
