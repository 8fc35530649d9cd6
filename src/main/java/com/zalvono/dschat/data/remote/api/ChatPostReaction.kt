/*
 * Builds request objects for the post-reaction endpoint. The set and delete factories take the
 * same post id and sticker name and record different method strings. toJsonObject then flattens
 * the object into JSON with the fixed API name alongside the method, version and arguments.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version

@Api(ChatPostReaction.API)
data class ChatPostReaction(
    @Method val method: String,
    @Version @property:VersionScope val version: Int,
    @Param(name = ARG_POST_ID) val postId: Long,
    @Param(name = ARG_STICKER_NAME) val stickerName: String? = null,
) : ChatWebApi, Jsonable {

    /**
     * Here postId is non-nullable, so post_id is written on every call; sticker_name is added only
     * when stickerName is non-null, which the factories always ensure but the constructor alone
     * does not.
     */
    override fun toJsonObject(): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("api", API)
        jsonObject.addProperty("method", method)
        jsonObject.addProperty("version", version)
        jsonObject.addProperty(ARG_POST_ID, postId)
        stickerName?.let { jsonObject.addProperty(ARG_STICKER_NAME, it) }
        return jsonObject
    }

    companion object {
        const val API = "SYNO.ChatPlus.Post.Reaction"

        const val METHOD_SET = "set"
        const val METHOD_DELETE = "delete"

        const val ARG_POST_ID = "post_id"
        const val ARG_STICKER_NAME = "sticker_name"

        const val VERSION_1 = 1

        fun set(version: Int, postId: Long, stickerName: String): ChatPostReaction {
            return ChatPostReaction(
                method = METHOD_SET,
                version = version,
                postId = postId,
                stickerName = stickerName
            )
        }

        fun delete(version: Int, postId: Long, stickerName: String): ChatPostReaction {
            return ChatPostReaction(
                method = METHOD_DELETE,
                version = version,
                postId = postId,
                stickerName = stickerName
            )
        }
    }

    /**
     * With source retention the compiler discards this marker, so it cannot be read through
     * reflection.
     */
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    @Retention(AnnotationRetention.SOURCE)
    annotation class VersionScope
}
