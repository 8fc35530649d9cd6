/*
 * Describes requests to the SYNO.ChatPlus.Channel.Chatbot API as immutable data objects and
 * flattens each one into JSON. Callers build a request through the companion factories, which fix
 * the method name, and then call toJsonObject to get the api, method and version keys, plus
 * user_id when a user is set.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version

@Api(ChatChannelChatbot.API)
data class ChatChannelChatbot(
        @Method val method: String,
        @Version val version: Int,
        @Param(name = ARG_USER_ID) val chatbotUserId: Int? = null
) : ChatWebApi, Jsonable {

    /**
     * Has source retention, so it marks version arguments only in source and leaves nothing in the
     * compiled class.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope

    /**
     * The api, method and version keys are always written, but user_id is added only when
     * chatbotUserId is non-null; initiate(1, 7) gives four properties, and listBlocked(1) gives
     * three.
     */
    override fun toJsonObject() = JsonObject().apply {
        addProperty("api", API)
        addProperty("method", method)
        addProperty("version", version)
        if (chatbotUserId != null) {
            addProperty(ARG_USER_ID, chatbotUserId)
        }
    }

    companion object {
        const val API = "SYNO.ChatPlus.Channel.Chatbot"

        // Methods
        const val METHOD_INITIATE = "initiate"
        const val METHOD_BLOCK = "block"
        const val METHOD_LIST_BLOCKED = "list_blocked"

        // Args
        const val ARG_USER_ID = "user_id"

        // Versions of SYNO.ChatPlus.Channel.Chatbot
        const val VERSION_1 = 1

        fun initiate(
                @VersionScope version: Int,
                chatbotUserId: Int
        ) = ChatChannelChatbot(METHOD_INITIATE, version, chatbotUserId)

        fun block(
                @VersionScope version: Int,
                chatbotUserId: Int
        ) = ChatChannelChatbot(METHOD_BLOCK, version, chatbotUserId)

        /**
         * Passes no user, so the default null keeps user_id out of the JSON.
         */
        fun listBlocked(
                @VersionScope version: Int
        ) = ChatChannelChatbot(METHOD_LIST_BLOCKED, version)
    }
}
