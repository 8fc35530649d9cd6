/*
 * Models the slash-command execute request for the chat webhook API and serializes it to JSON. The
 * execute factory takes channel, message and user as non-null values, so instances built through
 * it always emit all three keys. The constructor itself allows nulls, and toJsonObject skips any
 * null field.
 */
package com.zalvono.dschat.data.remote.api

import androidx.annotation.IntDef
import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version

@Api(ChatWebHookSlash.API)
data class ChatWebHookSlash(
    @Method val method: String,
    @Version val version: Int,
    @Param(name = ChatWebHookSlash.ARG_CHANNEL_ID) val channelId: Int? = null,
    @Param(name = ChatWebHookSlash.ARG_MESSAGE) val message: String? = null,
    @Param(name = ChatWebHookSlash.ARG_USER_ID) val userId: Int? = null
) : ChatWebApi, Jsonable {

    // Optional parameters are only written when set
    override fun toJsonObject(): JsonObject = JsonObject().apply {
        addProperty("api", API)
        addProperty("method", method)
        addProperty("version", version)
        channelId?.let { addProperty(ARG_CHANNEL_ID, it) }
        message?.let { addProperty(ARG_MESSAGE, it) }
        userId?.let { addProperty(ARG_USER_ID, it) }
    }

    @IntDef(ChatWebHookSlash.VERSION_1)
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope

    companion object {

        const val API = "SYNO.ChatPlus.Webhook.Slash"

        const val VERSION_1 = 1

        const val METHOD_EXECUTE = "execute"

        const val ARG_CHANNEL_ID = "channel_id"
        const val ARG_MESSAGE = "message"
        const val ARG_USER_ID = "user_id"

        /**
         * Fields go to the constructor positionally in declaration order, so reordering the
         * constructor requires updating this call.
         */
        fun execute(
            @VersionScope version: Int,
            channelId: Int,
            message: String,
            userId: Int
        ): ChatWebHookSlash =
            ChatWebHookSlash(
                METHOD_EXECUTE,
                version,
                channelId,
                message,
                userId
            )
    }
}
