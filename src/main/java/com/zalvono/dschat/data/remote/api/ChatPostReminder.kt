/*
 * Describes one request to the post reminder API as an immutable value. A companion factory picks
 * the method string and fills only the fields that method uses. toJsonObject then turns the value
 * into a flat JSON object. Each property's @Param names the same key constant that toJsonObject
 * writes by hand, so a new parameter needs both a constructor property and a matching line there.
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
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Api(ChatPostReminder.API)
data class ChatPostReminder(
    @Method val method: String,
    @Version val version: Int,
    @Param(ChatPostReminder.ARG_CHANNEL_IDS) val channelIdList: List<Int>? = null,
    @Param(ChatPostReminder.ARG_POST_ID) val postId: Long? = null,
    @Param(ChatPostReminder.ARG_REMIND_AT) val remindAt: Long? = null,
    @Param(ChatPostReminder.ARG_NEXT_COUNT) val nextCount: Int? = null,
    @Param(ChatPostReminder.ARG_KEYWORD) val keyword: String? = null
) : ChatWebApi, Jsonable {

    /**
     * Builds a new JsonObject on each call, with api, method and version first and then each
     * non-null parameter under its ARG_ key; set(1, 42, 1700) gives api, "method":"set",
     * "version":1, "post_id":42, "remind_at":1700, and a channel list of [3, 7] is stored as the
     * string "[3,7]" rather than as an array.
     */
    override fun toJsonObject(): JsonObject {
        val jsonObject = JsonObject()
        val gson = Gson()
        jsonObject.addProperty("api", API)
        jsonObject.addProperty("method", method)
        jsonObject.addProperty("version", version)
        // The channel id list is sent as a JSON-encoded string
        channelIdList?.let { jsonObject.addProperty(ARG_CHANNEL_IDS, gson.toJson(it)) }
        postId?.let { jsonObject.addProperty(ARG_POST_ID, it) }
        remindAt?.let { jsonObject.addProperty(ARG_REMIND_AT, it) }
        nextCount?.let { jsonObject.addProperty(ARG_NEXT_COUNT, it) }
        keyword?.let { jsonObject.addProperty(ARG_KEYWORD, it) }
        return jsonObject
    }

    companion object {
        const val API = "SYNO.ChatPlus.Post.Reminder"

        // Constant value of argument
        const val ARG_CHANNEL_IDS = "channel_ids"
        const val ARG_POST_ID = "post_id"
        const val ARG_REMIND_AT = "remind_at"
        const val ARG_NEXT_COUNT = "next_count"
        const val ARG_KEYWORD = "keyword"

        // Constant value of method
        const val METHOD_SET = "set"
        const val METHOD_GET = "get"
        const val METHOD_LIST = "list"
        const val METHOD_DELETE = "delete"

        // Constant valus of version
        const val VERSION_1 = 1

        /**
         * Only post_id and remind_at are filled, so every other key is left out of the JSON.
         */
        fun set(@VersionScope version: Int, postId: Long, remindAt: Long) =
            ChatPostReminder(method = METHOD_SET, version = version, postId = postId, remindAt = remindAt)

        fun get(@VersionScope version: Int, postId: Long) =
            ChatPostReminder(method = METHOD_GET, version = version, postId = postId)

        /**
         * Every filter defaults to null, so list(VERSION_1) sends just api, method and version.
         */
        fun list(
            @VersionScope version: Int,
            channelIdList: List<Int>? = null,
            postId: Long? = null,
            nextCount: Int? = null,
            keyword: String? = null
        ) =
            ChatPostReminder(
                method = METHOD_LIST,
                version = version,
                channelIdList = channelIdList,
                postId = postId,
                nextCount = nextCount,
                keyword = keyword
            )

        /**
         * Takes the same key as get; only the method string tells the two requests apart.
         */
        fun delete(@VersionScope version: Int, postId: Long) =
            ChatPostReminder(method = METHOD_DELETE, version = version, postId = postId)
    }

    /**
     * Marks parameters that are meant to take a VERSION_ constant; with SOURCE retention it is
     * gone after compilation, so nothing checks the value at run time.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(
        AnnotationTarget.PROPERTY,
        AnnotationTarget.VALUE_PARAMETER
    )
    annotation class VersionScope
}
