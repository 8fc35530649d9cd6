/*
 * Models requests to SYNO.ChatPlus.Channel.Group and flattens them into JSON. Each companion
 * factory sets the method and fills only the fields that method uses, leaving the rest null.
 * toJsonObject then writes api, method and version, plus whichever optional fields are non-null.
 * The user id list is sent as a JSON array encoded inside a string, not as a nested array.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version

@Api(ChatChannelGroup.API)
data class ChatChannelGroup(
        @Method val method: String,
        @Version val version: Int,
        @Param(name = ARG_NAME) val name: String? = null,
        @Param(name = ARG_USER_IDS) val userIdList: List<Int>? = null,
        @Param(name = ARG_CHANNEL_ID) val channelId: Int? = null
) : ChatWebApi, Jsonable {

    /**
     * Source retention only: it tags version arguments for readers and has no runtime effect.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope

    /**
     * Each optional field is checked on its own, so the same class can serve every factory without
     * sending empty keys.
     */
    override fun toJsonObject() = JsonObject().apply {
        val gson = Gson()
        addProperty("api", API)
        addProperty("method", method)
        addProperty("version", version)
        if (name != null) {
            addProperty(ARG_NAME, name)
        }
        if (userIdList != null) {
            // Gson renders the list as text, so [3, 5] is stored as the string value "[3,5]" and
            // an empty list becomes "[]".
            addProperty(ARG_USER_IDS, gson.toJson(userIdList))
        }
        if (channelId != null) {
            addProperty(ARG_CHANNEL_ID, channelId)
        }
    }

    companion object {
        const val API = "SYNO.ChatPlus.Channel.Group"

        // Methods
        const val METHOD_CREATE = "create"
        const val METHOD_INVITE = "invite"
        const val METHOD_KICK = "kick"
        const val METHOD_SET = "set"
        const val METHOD_DISJOIN = "disjoin"

        // Args
        const val ARG_NAME = "name"
        const val ARG_USER_IDS = "user_ids"
        const val ARG_CHANNEL_ID = "channel_id"

        // Versions of SYNO.ChatPlus.Channel.Group
        const val VERSION_1 = 1

        /**
         * The arguments are positional in constructor order, so name comes before userIdList.
         * channelId stays null, so create sends no channel_id.
         */
        fun create(
                @VersionScope version: Int,
                userIdList: List<Int>,
                name: String? = null
        ) = ChatChannelGroup(METHOD_CREATE, version, name, userIdList)

        /**
         * Named arguments skip name, so an invite sends channel_id and user_ids but no name.
         */
        fun invite(
                @VersionScope version: Int,
                channelId: Int,
                userIdList: List<Int>
        ) = ChatChannelGroup(METHOD_INVITE, version, userIdList = userIdList, channelId = channelId)

        fun kick(
                @VersionScope version: Int,
                channelId: Int,
                userIdList: List<Int>
        ) = ChatChannelGroup(METHOD_KICK, version, userIdList = userIdList, channelId = channelId)

        /**
         * Sends name and channel_id only; user_ids stays null and is omitted.
         */
        fun set(
                @VersionScope version: Int,
                channelId: Int,
                name: String
        ) = ChatChannelGroup(METHOD_SET, version,  name = name, channelId = channelId)

        /**
         * Only channel_id accompanies the method, because name and userIdList keep their null
         * defaults.
         */
        fun disjoin(
                @VersionScope version: Int,
                channelId: Int
        ) = ChatChannelGroup(METHOD_DISJOIN, version, channelId = channelId)
    }
}
