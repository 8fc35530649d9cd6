/*
 * Describes requests to the post bookmark API for listing, creating, updating and deleting
 * bookmarks. Each companion factory sets a method name and only the fields that method uses,
 * leaving the rest null. toJsonObject writes the fixed api, method and version keys, followed by
 * whichever of bookmark id, name and color name are non-null.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version

@Api(ChatPostBookmark.API)
data class ChatPostBookmark(
    @Method
    val method: String,
    @Version
    val version: Int,
    @Param(name = ARG_BOOKMARK_ID)
    val bookmarkId: Long? = null,
    @Param(name = ARG_NAME)
    val name: String? = null,
    @Param(name = ARG_COLOR_NAME)
    val colorName: String? = null,
) : ChatWebApi, Jsonable {
    /**
     * Compile-time-only marker for version parameters, not kept in the compiled class.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope

    companion object {
        const val API = "SYNO.ChatPlus.Post.Bookmark"

        const val METHOD_LIST = "list"
        const val METHOD_CREATE = "create"
        const val METHOD_SET = "set"
        const val METHOD_DELETE = "delete"

        const val VERSION_1 = 1

        const val ARG_BOOKMARK_ID = "bookmark_id"
        const val ARG_NAME = "name"
        const val ARG_COLOR_NAME = "color_name"

        fun list(
            @VersionScope version: Int
        ) = ChatPostBookmark(
            method = METHOD_LIST,
            version = version,
        )

        /**
         * No bookmark id is passed, so the JSON carries only name and color_name beyond the fixed
         * keys.
         */
        fun create(
            @VersionScope version: Int,
            name: String,
            colorName: String
        ) = ChatPostBookmark(
            method = METHOD_CREATE,
            version = version,
            name = name,
            colorName = colorName,
        )

        /**
         * Needs all three fields: the id picks the bookmark, and the name and color are sent as
         * given.
         */
        fun set(
            @VersionScope version: Int,
            bookmarkId: Long,
            name: String,
            colorName: String
        ) = ChatPostBookmark(
            method = METHOD_SET,
            version = version,
            bookmarkId = bookmarkId,
            name = name,
            colorName = colorName,
        )

        fun delete(
            @VersionScope version: Int,
            bookmarkId: Long
        ) = ChatPostBookmark(
            method = METHOD_DELETE,
            version = version,
            bookmarkId = bookmarkId,
        )
    }

    /**
     * For example, delete(VERSION_1, 7) gives method "delete", version 1 and bookmark_id 7; an
     * empty name string would still be written, since only null is skipped.
     */
    override fun toJsonObject() = JsonObject().apply {
        addProperty("api", API)
        addProperty("method", method)
        addProperty("version", version)
        bookmarkId?.let { addProperty(ARG_BOOKMARK_ID, bookmarkId) }
        name?.let { addProperty(ARG_NAME, name) }
        colorName?.let { addProperty(ARG_COLOR_NAME, colorName) }
    }
}
