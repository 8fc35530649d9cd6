/*
 * Describes one avatar request for the chat web API and turns it into a JSON object. The
 * companion's get factory fills method, version and all three optional fields. toJsonObject always
 * writes api, method and version first, then adds whichever optional fields are non-null under
 * their ARG_ keys.
 */
package com.zalvono.dschat.data.remote.api

import androidx.annotation.IntDef
import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version

@Api(ChatUserAvatar.API)
data class ChatUserAvatar(
    @Method val method: String,
    @Version val version: Int,
    @Param(name = ChatUserAvatar.ARG_TYPE) val type: String? = null,
    @Param(name = ChatUserAvatar.ARG_USER_ID) val userId: Int? = null,
    @Param(name = ChatUserAvatar.ARG_AVATAR_VERSION) val avatarVersion: Long? = null
) : ChatWebApi, Jsonable {

    // Optional parameters are only written when set
    override fun toJsonObject(): JsonObject = JsonObject().apply {
        addProperty("api", API)
        addProperty("method", method)
        addProperty("version", version)
        type?.let { addProperty(ARG_TYPE, it) }
        userId?.let { addProperty(ARG_USER_ID, it) }
        avatarVersion?.let { addProperty(ARG_AVATAR_VERSION, it) }
    }

    /**
     * SOURCE retention means lint checks version against VERSION_1 only at compile time; nothing
     * rejects other values at run time.
     */
    @IntDef(ChatUserAvatar.VERSION_1)
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope

    companion object {

        const val API = "SYNO.ChatPlus.User.Avatar"

        const val TYPE_M = "M"
        const val TYPE_S = "S"
        const val TYPE_L = "L"

        const val VERSION_1 = 1

        const val METHOD_GET = "get"

        const val ARG_TYPE = "type"
        const val ARG_USER_ID = "user_id"
        const val ARG_AVATAR_VERSION = "v"

        fun get(
            @VersionScope version: Int,
            type: String,
            userId: Int,
            avatarVersion: Long
        ): ChatUserAvatar =
            ChatUserAvatar(
                METHOD_GET,
                version,
                type,
                userId,
                avatarVersion
            )
    }
}
