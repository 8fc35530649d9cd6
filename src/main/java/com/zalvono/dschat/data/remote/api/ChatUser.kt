/*
 * Describes one request to the SYNO.ChatPlus.User web API as an immutable value whose companion
 * factories set the method name and the fields that method uses. toJsonObject then flattens the
 * instance into a Gson JsonObject that always holds api, method and version. It adds each optional
 * parameter only when it is non-null. Strings and booleans become plain JSON values, while the
 * user id list is turned into JSON text and stored as a string.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Api(ChatUser.API)
data class ChatUser(
        @Method val method: String,
        @Version val version: Int,
        @Param(name = ARG_TYPE) val type: String? = null,
        @Param(name = ARG_USER_IDS) val userIdList: List<Int>? = null,
        @Param(name = ARG_NICKNAME) val nickname: String? = null,
        @Param(name = ARG_DESCRIPTION) val description: String? = null,
        @Param(name = ARG_EMAIL) val email: String? = null,
        @Param(name = ARG_AVATAR) val avatar: String? = null,
        @Param(name = ARG_TIMEZONE) val timezone: String? = null,
        @Param(name = ARG_REMOVE_AVATAR) val isRemoveAvatar: Boolean? = null,
        @Param(name = ARG_IS_ALWAYS_OFFLINE) val isAlwaysOffline: Boolean? = null
) : ChatWebApi, Jsonable {
    companion object {
        const val API = "SYNO.ChatPlus.User"

        const val VERSION_1 = 1

        const val METHOD_SET = "set"
        const val METHOD_LOGIN = "login"
        const val METHOD_LIST = "list"
        const val METHOD_GET = "get"

        const val ARG_TYPE = "type"
        const val ARG_USER_IDS = "user_ids"
        const val ARG_NICKNAME = "nickname"
        const val ARG_DESCRIPTION = "description"
        const val ARG_EMAIL = "email"
        const val ARG_AVATAR = "avatar"
        const val ARG_TIMEZONE = "timezone"
        const val ARG_REMOVE_AVATAR = "remove_avatar"
        const val ARG_IS_ALWAYS_OFFLINE = "is_always_offline"

        const val TYPE_HUMAN = "human"
        const val TYPE_BOT = "bot"

        /**
         * Every profile field defaults to null and only non-null ones reach the JSON. For example,
         * set(1, nickname = "a") gives a request carrying nickname plus the fixed api, method and
         * version keys.
         */
        fun set(@VersionScope version: Int,
                nickname: String? = null,
                description: String? = null,
                email: String? = null,
                avatar: String? = null,
                timezone: String? = null,
                isRemoveAvatar: Boolean? = null,
                isAlwaysOffline: Boolean? = null) =
                ChatUser(method = METHOD_SET,
                         version = version,
                         nickname = nickname,
                         description = description,
                         email = email,
                         avatar = avatar,
                         timezone = timezone,
                         isRemoveAvatar = isRemoveAvatar,
                         isAlwaysOffline = isAlwaysOffline)

        fun get(@VersionScope version: Int) =
                ChatUser(method = METHOD_GET,
                         version = version)

        fun login(@VersionScope version: Int) =
                ChatUser(method = METHOD_LOGIN,
                         version = version)

        /**
         * The type filter is meant to be TYPE_HUMAN or TYPE_BOT, but nothing enforces it. Both
         * filters may be left null, in which case neither key is sent.
         */
        fun list(@VersionScope version: Int,
                 type: String? = null,
                 userIdList: List<Int>? = null) =
                ChatUser(method = METHOD_LIST,
                         version = version,
                         type = type,
                         userIdList = userIdList)
    }

    /**
     * SOURCE retention means this marker leaves no trace in compiled code and performs no runtime
     * validation of the version argument.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope

    override fun toJsonObject(): JsonObject {
        val obj = JsonObject()
        // A fresh Gson instance is built on each call and is used only to encode the user id list
        // below.
        val gson = Gson()

        with(obj) {
            addProperty("api", API)
            addProperty("method", method)
            addProperty("version", version)
            type?.let { addProperty(ARG_TYPE, it) }
            // The list is encoded as JSON text inside a string property, not as a nested array.
            // For example, listOf(3, 7) becomes "user_ids":"[3,7]", and an empty list still adds
            // "user_ids":"[]".
            userIdList?.let { addProperty(ARG_USER_IDS, gson.toJson(it)) }
            nickname?.let { addProperty(ARG_NICKNAME, it) }
            description?.let { addProperty(ARG_DESCRIPTION, it) }
            email?.let { addProperty(ARG_EMAIL, it) }
            avatar?.let { addProperty(ARG_AVATAR, it) }
            timezone?.let { addProperty(ARG_TIMEZONE, it) }
            // Boolean flags are added as JSON booleans, so an explicit false is still sent; only
            // null leaves the key out.
            isRemoveAvatar?.let { addProperty(ARG_REMOVE_AVATAR, it) }
            isAlwaysOffline?.let { addProperty(ARG_IS_ALWAYS_OFFLINE, it) }
        }

        return obj
    }
}
