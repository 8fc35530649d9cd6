/*
 * Holds one subscription request for a chat post endpoint as an immutable value and turns it into
 * a flat JSON object. Callers build instances through the companion factories view, create and
 * delete. Each factory fixes the method string and fills only the fields that call needs.
 * toJsonObject then writes the api, method and version keys, and adds each optional argument only
 * when it is non-null. connId has no factory parameter, so it is set only through the constructor
 * or copy.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version

@Api(ChatPostSubscribe.API)
data class ChatPostSubscribe (
    @Method
    val method: String,

    @Version
    val version: Int,

    @Param(name = ChatPostSubscribe.ARG_CHANNEL_ID)
    val channelId: Int? = null,

    @Param(name = ChatPostSubscribe.ARG_POST_ID)
    val postId: Long? = null,

    @Param(name = ChatPostSubscribe.ARG_THREAD_ID)
    val threadId: Long? = null,

    @Param(name = "conn_id")
    val connId: String? = null
): ChatWebApi, Jsonable {
    companion object {
        const val METHOD_VIEW = "view"
        const val METHOD_CREATE = "create"
        const val METHOD_DELETE = "delete"

        const val API = "SYNO.ChatPlus.Post.Subscribe"

        const val ARG_CHANNEL_ID = "channel_id"
        const val ARG_POST_ID = "post_id"
        const val ARG_THREAD_ID = "thread_id"

        const val VERSION_1 = 1

        /**
         * view sends channelId and an optional threadId but never a postId, and a null threadId
         * leaves thread_id out of the JSON.
         */
        fun view(@VersionScope version: Int,
                 channelId: Int,
                 threadId: Long? = null
        ) : ChatPostSubscribe {
            return ChatPostSubscribe(
                method = METHOD_VIEW,
                version = version,
                channelId = channelId,
                threadId = threadId
            )
        }

        /**
         * create and delete carry only postId, so their JSON holds just api, method, version and
         * post_id.
         */
        fun create(@VersionScope version: Int,
                   postId: Long
        ) : ChatPostSubscribe {
            return ChatPostSubscribe(
                method = METHOD_CREATE,
                version = version,
                postId = postId
            )
        }

        fun delete(@VersionScope version: Int,
                   postId: Long
        ) : ChatPostSubscribe {
            return ChatPostSubscribe(
                method = METHOD_DELETE,
                version = version,
                postId = postId
            )
        }
    }

    /**
     * With SOURCE retention the marker is dropped at compile time and puts no runtime check on the
     * version value; VERSION_1 is the only version constant defined here.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope

    override fun toJsonObject(): JsonObject {
        return JsonObject().apply {
            addProperty("api", API)
            addProperty("method", method)
            addProperty("version", version)

            // Null fields are skipped rather than written as JSON null, so view(1, 5) yields api,
            // "method":"view", "version":1 and "channel_id":5 only.
            channelId?.let { addProperty(ARG_CHANNEL_ID, it) }
            postId?.let { addProperty(ARG_POST_ID, it) }
            threadId?.let { addProperty(ARG_THREAD_ID, it) }
            connId?.let { addProperty("conn_id", it) }
        }
    }
}
