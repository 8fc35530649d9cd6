/*
 * Describes one request to the scheduled post API as an immutable value, built through the create,
 * get, set, delete or list factories in the companion. Each factory fixes the method string and
 * fills only the fields that call uses, leaving the rest null. toJsonObject then writes api,
 * method and version, and adds a key for each non-null field. A schedule is addressed by channel
 * for create and get, but by cron job id for set and delete. Each @Param key must match the
 * constant used in toJsonObject, because that method writes the keys by hand.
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

@Api(ChatPostSchedule.API)
data class ChatPostSchedule(
    @Method val method: String,
    @Version val version: Int,
    @Param(ChatPostSchedule.ARG_CHANNEL_ID) val channelId: Int? = null,
    @Param(ChatPostSchedule.ARG_CHANNEL_IDS) val channelIdList: List<Int>? = null,
    @Param(ChatPostSchedule.ARG_MESSAGE) val message: String? = null,
    @Param(ChatPostSchedule.ARG_SEND_AT) val sendAt: Long? = null,
    @Param(ChatPostSchedule.ARG_CRONJOB_ID) val cronjobId: Int? = null,
    @Param(ChatPostSchedule.ARG_NEXT_COUNT) val nextCount: Int? = null,
    @Param(ChatPostSchedule.ARG_KEYWORD) val keyword: String? = null,
    @Param(ChatPostSchedule.ARG_FILE_IDS) val fileIdList: List<String>? = null
) : ChatWebApi, Jsonable {

    /**
     * Builds a new JsonObject on each call. create(1, 5, "hi", 900) yields api, "method":"create",
     * "version":1, "channel_id":5, "message":"hi" and "send_at":900. An optional key that is null,
     * such as file_ids, is simply absent. A list such as ["a","b"] is stored as a string holding
     * that JSON text, not as an array.
     */
    override fun toJsonObject(): JsonObject {
        val jsonObject = JsonObject()
        val gson = Gson()
        jsonObject.addProperty("api", API)
        jsonObject.addProperty("method", method)
        jsonObject.addProperty("version", version)
        channelId?.let { jsonObject.addProperty(ARG_CHANNEL_ID, it) }
        // List parameters are sent as JSON-encoded strings
        channelIdList?.let { jsonObject.addProperty(ARG_CHANNEL_IDS, gson.toJson(it)) }
        message?.let { jsonObject.addProperty(ARG_MESSAGE, it) }
        sendAt?.let { jsonObject.addProperty(ARG_SEND_AT, it) }
        cronjobId?.let { jsonObject.addProperty(ARG_CRONJOB_ID, it) }
        nextCount?.let { jsonObject.addProperty(ARG_NEXT_COUNT, it) }
        keyword?.let { jsonObject.addProperty(ARG_KEYWORD, it) }
        fileIdList?.let { jsonObject.addProperty(ARG_FILE_IDS, gson.toJson(it)) }
        return jsonObject
    }

    companion object {
        const val API = "SYNO.ChatPlus.Post.Schedule"

        // Constant value of argument
        const val ARG_MESSAGE = "message"
        const val ARG_SEND_AT = "send_at"
        /**
         * channel_id names the single channel used by create and get, while channel_ids is the
         * list filter used by list; both can appear together only when the constructor is called
         * directly.
         */
        const val ARG_CHANNEL_ID = "channel_id"
        const val ARG_CHANNEL_IDS = "channel_ids"
        /**
         * Identifies the scheduled entry for set and delete, and list also accepts it.
         */
        const val ARG_CRONJOB_ID = "cronjob_id"
        const val ARG_NEXT_COUNT = "next_count"
        const val ARG_KEYWORD = "keyword"
        const val ARG_FILE_IDS = "file_ids"

        // Constant of method
        const val METHOD_CREATE = "create"
        const val METHOD_LIST = "list"
        const val METHOD_GET = "get"
        const val METHOD_DELETE = "delete"
        const val METHOD_SET = "set"

        // Constant of version
        const val VERSION_1 = 1

        /**
         * fileIdList defaults to null, so a text-only schedule sends no file_ids key.
         */
        fun create(
            @VersionScope version: Int,
            channelId: Int,
            message: String,
            sendAt: Long,
            fileIdList: List<String>? = null
        ) =
            ChatPostSchedule(
                method = METHOD_CREATE,
                version = version,
                channelId = channelId,
                message = message,
                sendAt = sendAt,
                fileIdList = fileIdList
            )

        /**
         * Looks a schedule up by channel_id, unlike set and delete, which use cronjob_id.
         */
        fun get(@VersionScope version: Int, channelId: Int) =
            ChatPostSchedule(
                method = METHOD_GET,
                version = version,
                channelId = channelId
            )

        /**
         * message and fileIdList are nullable but have no default, so each caller must pass them
         * explicitly. A null leaves that key out of the request, while cronjob_id and send_at are
         * always sent.
         */
        fun set(
            @VersionScope version: Int,
            cronjobId: Int,
            message: String?,
            sendAt: Long,
            fileIdList: List<String>?
        ) =
            ChatPostSchedule(
                method = METHOD_SET,
                version = version,
                cronjobId = cronjobId,
                message = message,
                sendAt = sendAt,
                fileIdList = fileIdList
            )

        /**
         * Sends only cronjob_id besides api, method and version.
         */
        fun delete(
            @VersionScope version: Int,
            cronjobId: Int
        ) =
            ChatPostSchedule(
                method = METHOD_DELETE,
                version = version,
                cronjobId = cronjobId
            )

        /**
         * Every filter is optional, so a call with only the version lists without narrowing.
         * channelIdList is JSON-encoded into a single string value.
         */
        fun list(
            @VersionScope version: Int,
            channelIdList: List<Int>? = null,
            cronjobId: Int? = null,
            nextCount: Int? = null,
            keyword: String? = null
        ) =
            ChatPostSchedule(
                method = METHOD_LIST,
                version = version,
                channelIdList = channelIdList,
                cronjobId = cronjobId,
                nextCount = nextCount,
                keyword = keyword
            )
    }

    /**
     * The same source-only marker as in the reminder request, scoped to this class; it is not
     * enforced when the code runs.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(
        AnnotationTarget.PROPERTY,
        AnnotationTarget.VALUE_PARAMETER
    )
    annotation class VersionScope
}
