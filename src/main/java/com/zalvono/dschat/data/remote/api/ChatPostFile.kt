/*
 * Builds request objects for the post-file endpoint. Each companion factory fixes the method
 * string and fills only the fields that method uses. toJsonObject then turns the object into a
 * flat JSON object. Every object carries the same API name, while the caller supplies the version
 * on each call.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version

@Api(ChatPostFile.API)
data class ChatPostFile(
    @Method val method: String,
    @Version @property:VersionScope val version: Int,
    @Param(name = ARG_POST_ID) val postId: Long? = null,
    @Param(name = ARG_FILE_ID) val fileId: String? = null,
    @Param(name = ARG_TYPE) val type: String? = null,
    @Param(name = ARG_URL) val url: String? = null,
    @Param(name = ARG_SID) val sid: String? = null,
) : ChatWebApi, Jsonable {

    /**
     * Writes api, method and version every time, then adds each optional field only when it is
     * non-null, so a missing value is left out rather than sent as JSON null; for example get(1,
     * 42L, null) yields api, method "get", version 1 and post_id 42, with no file_id or _sid.
     */
    override fun toJsonObject(): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("api", API)
        jsonObject.addProperty("method", method)
        jsonObject.addProperty("version", version)
        postId?.let { jsonObject.addProperty(ARG_POST_ID, it) }
        fileId?.let { jsonObject.addProperty(ARG_FILE_ID, it) }
        type?.let { jsonObject.addProperty(ARG_TYPE, it) }
        url?.let { jsonObject.addProperty(ARG_URL, it) }
        sid?.let { jsonObject.addProperty(ARG_SID, it) }
        return jsonObject
    }

    companion object {
        const val API = "SYNO.ChatPlus.Post.File"

        const val METHOD_GET = "get"
        const val METHOD_THUMBNAIL = "thumbnail"
        const val METHOD_OG = "og"

        const val ARG_POST_ID = "post_id"
        const val ARG_FILE_ID = "file_id"
        const val ARG_TYPE = "type"
        const val ARG_URL = "url"
        const val ARG_SID = "_sid"

        const val VERSION_1 = 1
        /**
         * These are the values offered for the type argument of thumbnail, but nothing in the
         * class checks that type is one of them.
         */
        const val TYPE_S = "S"
        const val TYPE_M = "M"
        const val TYPE_L = "L"
        const val TYPE_XL = "XL"

        fun get(version: Int, postId: Long, fileId: String?, sid: String? = null)
                : ChatPostFile {
            return ChatPostFile(
                method = METHOD_GET,
                version = version,
                postId = postId,
                fileId = fileId,
                sid = sid
            )
        }

        fun thumbnail(version: Int, postId: Long, fileId: String?, type: String)
                : ChatPostFile {
            return ChatPostFile(
                method = METHOD_THUMBNAIL,
                version = version,
                postId = postId,
                fileId = fileId,
                type = type
            )
        }

        /**
         * Sets no fileId, type or sid, so only post_id and url follow the fixed keys.
         */
        fun og(version: Int, postId: Long, url: String) : ChatPostFile {
            return ChatPostFile(
                method = METHOD_OG,
                version = version,
                postId = postId,
                url = url
            )
        }
    }

    /**
     * With source retention this marker is dropped at compile time and has no effect at runtime.
     */
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    @Retention(AnnotationRetention.SOURCE)
    annotation class VersionScope
}
