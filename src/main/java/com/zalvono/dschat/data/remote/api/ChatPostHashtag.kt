/*
 * Builds request objects for the post-hashtag endpoint. The set and delete factories take the same
 * post id and hashtag and differ only in the method string they record. toJsonObject serializes a
 * built object into flat JSON carrying the fixed API name, the method, the caller's version and
 * the two arguments.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version

@Api(ChatPostHashtag.API)
data class ChatPostHashtag(
    @Method val method: String,
    @Version @property:VersionScope val version: Int,
    @Param(name = ARG_POST_ID) val postId: Long? = null,
    @Param(name = ARG_HASHTAG) val hashtag: String? = null,
) : ChatWebApi, Jsonable {

    /**
     * Both arguments are nullable in the constructor and skipped when null, but the two factories
     * always supply them, so objects built through the factories always carry post_id and hashtag.
     */
    override fun toJsonObject(): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("api", API)
        jsonObject.addProperty("method", method)
        jsonObject.addProperty("version", version)
        postId?.let { jsonObject.addProperty(ARG_POST_ID, it) }
        hashtag?.let { jsonObject.addProperty(ARG_HASHTAG, it) }
        return jsonObject
    }

    companion object {
        const val API = "SYNO.ChatPlus.Post.Hashtag"

        const val METHOD_SET = "set"
        const val METHOD_DELETE = "delete"

        const val ARG_POST_ID = "post_id"
        const val ARG_HASHTAG = "hashtag"

        const val VERSION_1 = 1

        fun set(version: Int, postId: Long, hashtag: String): ChatPostHashtag {
            return ChatPostHashtag(
                method = METHOD_SET,
                version = version,
                postId = postId,
                hashtag = hashtag
            )
        }

        fun delete(version: Int, postId: Long, hashtag: String): ChatPostHashtag {
            return ChatPostHashtag(
                method = METHOD_DELETE,
                version = version,
                postId = postId,
                hashtag = hashtag
            )
        }
    }

    /**
     * With source retention this marker never reaches compiled code.
     */
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    @Retention(AnnotationRetention.SOURCE)
    annotation class VersionScope
}
