/*
 * ChatPost describes one request to the SYNO.ChatPlus.Post API as a method name, a version and a
 * set of optional parameters. The companion factories pick the method constant and fill only the
 * fields that method takes, leaving the rest null. toJsonObject then flattens the request into one
 * JsonObject: it writes api, method and version, adds each non-null field under its key, and
 * merges argMap last. The @Param annotations and toJsonObject both take their keys from the same
 * ARG_ constants, and connId uses the literal "conn_id" in both places, so a renamed key must be
 * changed in both.
 */
package com.zalvono.dschat.data.remote.api

import androidx.annotation.IntDef
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.ParamMap
import com.zalvono.dschat.data.remote.api.scope.Version
import com.zalvono.dschat.ext.unsafeLazy

/**
 * @see SYNO.ChatPlus.Post
 */
@Api(ChatPost.API)
data class ChatPost @JvmOverloads constructor(
    @Method
    val method: String,
    @Version
    val version: Int,

    @Param(name = ARG_CHANNEL_ID)
    val channelId: Int? = null, // list, listLatestComment, threadList, meetingRoomList
    @Param(name = ARG_CHANNEL_IDS)
    val channelIdList: List<Int>? = null, // create, forward
    @Param(name = ARG_MESSAGE)
    val message: String? = null, // create, set
    @Param(name = ARG_TYPE)
    val type: String? = null, // create
    @Param(name = ARG_POST_ID)
    val postId: Long? = null, // set, list, applyBookmark, pin, unpin, stick, unstick, forward, delete
    @Param(name = ARG_THREAD_ID)
    val threadId: Long? = null, // create, list
    @Param(name = ARG_PREV_COUNT)
    val prevCount: Int? = null, // list
    @Param(name = ARG_NEXT_COUNT)
    val nextCount: Int? = null, // list
    @Param(name = ARG_LIMIT)
    val limit: Int? = null, // search, threadList, meetingRoomList
    @Param(name = ARG_OFFSET)
    val offset: Int? = null, // search, threadList, meetingRoomList
    @Param(name = ARG_FILE_TYPE)
    val fileTypeList: List<String>? = null, // list
    @Param(name = ARG_THREAD_IDS)
    val threadIdList: List<Long>? = null, // listLatestComment
    @Param(name = ARG_FILE_IDS)
    val fileIdList: List<String>? = null, // create, set
    @Param(name = ARG_MOBILE_TOKEN)
    val mobileToken: String? = null, // create
    @Param(name = ARG_BOOKMARKS)
    val bookmarkIdList: List<Long>? = null, // applyBookmark
    @Param(name = "conn_id")
    val connId: String? = null, // create
    @ParamMap
    val argMap: Map<String, Any> = mapOf(), // search, threadList
) : ChatWebApi, Jsonable {
    // The companion holds the API name, the allowed version, the method names, the parameter keys,
    // the post type values, the search filter keys and one factory per method.
    companion object {
        const val API = "SYNO.ChatPlus.Post"

        /**
         * VERSION_1 is the only value VersionScope lists, so it is the only version the factories
         * accept without a lint warning.
         */
        const val VERSION_1 = 1

        /**
         * Each factory passes one of these strings as method, and toJsonObject writes it unchanged
         * under "method".
         */
        const val METHOD_CREATE = "create"
        const val METHOD_SET = "set"
        const val METHOD_LIST = "list"
        const val METHOD_LIST_LATEST_COMMENT = "comment_list_latest"
        const val METHOD_SEARCH = "search"
        const val METHOD_THREAD_LIST = "thread_list"
        const val METHOD_MEETING_ROOM_LIST = "meeting_room_list"
        const val METHOD_APPLY_BOOKMARK = "apply_bookmark"
        const val METHOD_PIN = "pin"
        const val METHOD_UNPIN = "unpin"
        const val METHOD_STICK = "stick"
        const val METHOD_UNSTICK = "unstick"
        const val METHOD_DELETE = "delete"
        const val METHOD_FORWARD = "forward"

        const val ARG_CHANNEL_ID = "channel_id"
        const val ARG_CHANNEL_IDS = "channel_ids"
        const val ARG_MESSAGE = "message"
        const val ARG_TYPE = "type"
        const val ARG_POST_ID = "post_id"
        const val ARG_THREAD_ID = "thread_id"
        const val ARG_PREV_COUNT = "prev_count"
        const val ARG_NEXT_COUNT = "next_count"
        const val ARG_LIMIT = "limit"
        const val ARG_OFFSET = "offset"
        const val ARG_FILE_TYPE = "file_type"
        const val ARG_THREAD_IDS = "thread_ids"
        const val ARG_FILE_IDS = "file_ids"
        const val ARG_MOBILE_TOKEN = "mobile_token"
        const val ARG_BOOKMARKS = "bookmarks"

        /**
         * The type values for create; nothing in this class checks that a caller passes one of
         * them.
         */
        const val POST_TYPE_NORMAL = "normal"
        const val POST_TYPE_FILE = "file"
        const val POST_TYPE_URL = "url"
        const val POST_TYPE_VOTE = "vote"
        const val POST_TYPE_STAR = "star"
        const val POST_TYPE_PIN = "pin"
        const val POST_TYPE_REACTION = "reaction"

        /**
         * channelIdList and fileIdList are non-null here, so toJsonObject always writes them; an
         * empty fileIdList is written as "[]" rather than left out. For example, channelIdList
         * listOf(3, 7) becomes "channel_ids":"[3,7]".
         */
        fun create(
            @VersionScope version: Int,
            channelIdList: List<Int>,
            message: String,
            type: String,
            threadId: Long?,
            mobileToken: String?,
            fileIdList: List<String>,
            connId: String?,
        ): ChatPost {
            return ChatPost(
                METHOD_CREATE,
                version,
                channelIdList = channelIdList,
                message = message,
                type = type,
                threadId = threadId,
                fileIdList = fileIdList,
                mobileToken = mobileToken,
                connId = connId,
            )
        }

        /**
         * The message and fileIdList are required, so toJsonObject writes both even when only the
         * text changes.
         */
        fun set(
            @VersionScope version: Int,
            postId: Long,
            message: String,
            fileIdList: List<String>,
        ): ChatPost {
            return ChatPost(
                METHOD_SET,
                version,
                postId = postId,
                message = message,
                fileIdList = fileIdList,
            )
        }

        /**
         * Only channelId is required; any of the optional arguments left null is dropped from the
         * JSON.
         */
        fun list(
            @VersionScope version: Int,
            channelId: Int,
            postId: Long? = null,
            threadId: Long? = null,
            prevCount: Int? = null,
            nextCount: Int? = null,
            fileTypeList: List<String>? = null,
        ): ChatPost {
            return ChatPost(
                METHOD_LIST,
                version,
                channelId = channelId,
                postId = postId,
                threadId = threadId,
                prevCount = prevCount,
                nextCount = nextCount,
                fileTypeList = fileTypeList,
            )
        }

        fun listLatestComment(
            @VersionScope version: Int,
            channelId: Int,
            threadIdList: List<Long>,
        ): ChatPost {
            // version can be passed by position after the named method argument only because it
            // stays in its declared second slot; moving it in the constructor would break this
            // call.
            return ChatPost(
                method = METHOD_LIST_LATEST_COMMENT,
                version,
                channelId = channelId,
                threadIdList = threadIdList,
            )
        }

        /**
         * search has no channelId; its filters travel in argMap under the SEARCH_ keys and are
         * merged into the same flat object as offset and limit.
         */
        fun search(
            @VersionScope version: Int,
            offset: Int? = null,
            limit: Int? = null,
            argMap: Map<String, Any>,
        ): ChatPost {
            return ChatPost(
                method = METHOD_SEARCH,
                version,
                offset = offset,
                limit = limit,
                argMap = argMap,
            )
        }

        /**
         * The extra options for threadList, such as THREAD_LIST_RELATED_COMMENT_COUNT, go in
         * argMap, while channelId, limit and offset have their own fields.
         */
        fun threadList(
            @VersionScope version: Int,
            channelId: Int,
            offset: Int? = null,
            limit: Int? = null,
            argMap: Map<String, Any>,
        ): ChatPost {
            return ChatPost(
                method = METHOD_THREAD_LIST,
                version,
                channelId = channelId,
                limit = limit,
                offset = offset,
                argMap = argMap,
            )
        }

        /**
         * Unlike threadList, limit is required here and no argMap is taken, so argMap keeps its
         * empty default.
         */
        fun meetingRoomList(
            @VersionScope version: Int,
            channelId: Int,
            limit: Int,
            offset: Int? = null,
        ): ChatPost {
            return ChatPost(
                method = METHOD_MEETING_ROOM_LIST,
                version,
                channelId = channelId,
                limit = limit,
                offset = offset,
            )
        }

        /**
         * bookmarkIdList is written as a JSON array string under "bookmarks", next to the single
         * post_id.
         */
        fun applyBookmark(
            @VersionScope version: Int,
            postId: Long,
            bookmarkIdList: List<Long>,
        ): ChatPost {
            return ChatPost(
                METHOD_APPLY_BOOKMARK,
                version,
                postId = postId,
                bookmarkIdList = bookmarkIdList,
            )
        }

        /**
         * pin, unpin, stick, unstick and delete build the same request with only postId set; they
         * differ only in the method string.
         */
        fun pin(
            @VersionScope version: Int,
            postId: Long,
        ): ChatPost {
            return ChatPost(
                METHOD_PIN,
                version,
                postId = postId,
            )
        }

        fun unpin(
            @VersionScope version: Int,
            postId: Long,
        ): ChatPost {
            return ChatPost(
                METHOD_UNPIN,
                version,
                postId = postId,
            )
        }

        fun stick(
            @VersionScope version: Int,
            postId: Long,
        ): ChatPost {
            return ChatPost(
                METHOD_STICK,
                version,
                postId = postId,
            )
        }

        fun unstick(
            @VersionScope version: Int,
            postId: Long,
        ): ChatPost {
            return ChatPost(
                METHOD_UNSTICK,
                version,
                postId = postId,
            )
        }

        /**
         * forward reuses channelIdList, the same field create uses, so the target channels go out
         * under "channel_ids".
         */
        fun forward(
            @VersionScope version: Int,
            postId: Long,
            channelIdList: List<Int>,
        ): ChatPost {
            return ChatPost(
                METHOD_FORWARD,
                version,
                postId = postId,
                channelIdList = channelIdList,
            )
        }

        fun delete(
            @VersionScope version: Int,
            postId: Long,
        ): ChatPost {
            return ChatPost(
                METHOD_DELETE,
                version,
                postId = postId,
            )
        }

        /**
         * These are keys for entries in the argMap given to search.
         */
        const val SEARCH_FROM = "from"
        const val SEARCH_IN = "in"
        const val SEARCH_BEFORE = "before"
        const val SEARCH_AFTER = "after"
        const val SEARCH_KEYWORD = "keyword"
        const val SEARCH_MENTION = "mention"
        const val SEARCH_HAS = "has"
        const val SEARCH_POST_TYPE = "post_type"
        const val SEARCH_SORT_BY = "sort_by"
        const val SEARCH_SORT_BY_ARRAY = "sort_by_array"
        /**
         * This has the same string as ARG_FILE_TYPE, so a search entry and the list field
         * fileTypeList both target "file_type".
         */
        const val SEARCH_FILE_TYPE = "file_type"
        const val SEARCH_HASHTAG = "hashtag"
        const val SEARCH_RELATED_COMMENT_COUNT = "related_comment_count"

        /**
         * This has the same value as SEARCH_RELATED_COMMENT_COUNT; it is kept separate so that
         * callers of threadList use their own key.
         */
        const val THREAD_LIST_RELATED_COMMENT_COUNT = "related_comment_count"
    }

    // The object is built in declaration order: fixed api/method/version first, then each non-null
    // field, then argMap. Lists are not added as JSON arrays; gson.toJson turns them into text and
    // addProperty stores that text as a string. For example, threadIdList listOf(5L, 9L) yields
    // "thread_ids":"[5,9]". The Gson instance is only created when the first non-null list is
    // reached, so requests such as pin never build one.
    override fun toJsonObject(): JsonObject {
        val jsonObject = JsonObject()
        // lazy create Gson in case no need
        val gson by unsafeLazy { Gson() }

        // api always comes from the constant, not from the @Api annotation, so every instance
        // reports SYNO.ChatPlus.Post.
        jsonObject.addProperty("api", API)
        jsonObject.addProperty("method", method)
        jsonObject.addProperty("version", version)
        // Each let skips a null field entirely, so the key is absent rather than set to JSON null.
        channelId?.let { jsonObject.addProperty(ARG_CHANNEL_ID, it) }
        channelIdList?.let { jsonObject.addProperty(ARG_CHANNEL_IDS, gson.toJson(it)) }
        message?.let { jsonObject.addProperty(ARG_MESSAGE, it) }
        type?.let { jsonObject.addProperty(ARG_TYPE, it) }
        postId?.let { jsonObject.addProperty(ARG_POST_ID, it) }
        threadId?.let { jsonObject.addProperty(ARG_THREAD_ID, it) }
        prevCount?.let { jsonObject.addProperty(ARG_PREV_COUNT, it) }
        nextCount?.let { jsonObject.addProperty(ARG_NEXT_COUNT, it) }
        limit?.let { jsonObject.addProperty(ARG_LIMIT, it) }
        offset?.let { jsonObject.addProperty(ARG_OFFSET, it) }
        fileTypeList?.let { jsonObject.addProperty(ARG_FILE_TYPE, gson.toJson(it)) }
        threadIdList?.let { jsonObject.addProperty(ARG_THREAD_IDS, gson.toJson(it)) }
        fileIdList?.let { jsonObject.addProperty(ARG_FILE_IDS, gson.toJson(it)) }
        mobileToken?.let { jsonObject.addProperty(ARG_MOBILE_TOKEN, it) }
        bookmarkIdList?.let { jsonObject.addProperty(ARG_BOOKMARKS, gson.toJson(it)) }
        connId?.let { jsonObject.addProperty("conn_id", it) }

        // argMap goes after all fixed fields, and its default empty map adds no entries.
        argMap.dumpInto(jsonObject)

        return jsonObject
    }

    // This IntDef lets lint flag a version argument other than VERSION_1 at the factory call
    // sites; with SOURCE retention it is not kept at runtime, so nothing checks the version there.
    @IntDef(VERSION_1)
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope
}
