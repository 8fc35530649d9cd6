/*
 * Describes a trigger request on a post attachment. The trigger factory fills in the post id and
 * payload. toJsonObject builds the request body from the fixed api, method and version keys plus
 * whichever of those two fields are non-null.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.payload.PostAttachmentPayload
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version

@Api(ChatPostAttachment.API)
data class ChatPostAttachment(
    @Method
    val method: String,
    @Version
    val version: Int,
    @Param(name = ARG_POST_ID)
    val postId: Long? = null,
    @Param(name = ARG_PAYLOAD)
    val payload: PostAttachmentPayload? = null,
) : ChatWebApi, Jsonable {
    /**
     * Source-only marker on version parameters that leaves no trace at run time.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope

    companion object {
        const val API = "SYNO.ChatPlus.Post.Attachment"

        const val METHOD_TRIGGER = "trigger"

        const val VERSION_1 = 1

        const val ARG_POST_ID = "post_id"
        const val ARG_PAYLOAD = "payload"

        fun trigger(
            @VersionScope version: Int,
            postId: Long,
            payload: PostAttachmentPayload,
        ) = ChatPostAttachment(
            method = METHOD_TRIGGER,
            version = version,
            postId = postId,
            payload = payload,
        )
    }

    /**
     * A new Gson instance is built on each call and is used only for the payload.
     */
    override fun toJsonObject(): JsonObject {
        val gson = Gson()
        return JsonObject().apply {
            addProperty("api", API)
            addProperty("method", method)
            addProperty("version", version)
            // Because the payload goes in as a string, its braces and quotes end up escaped inside
            // that value rather than forming a nested object; a null postId or payload drops its
            // key.
            postId?.let { addProperty(ARG_POST_ID, postId) }
            // The payload is sent as a serialized JSON string.
            payload?.let { addProperty(ARG_PAYLOAD, gson.toJson(it)) }
        }
    }
}
