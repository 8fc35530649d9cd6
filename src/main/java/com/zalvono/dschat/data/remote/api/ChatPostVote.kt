/*
 * Models the vote requests for a chat post as one immutable value that covers six operations, and
 * serializes it to a JSON object. Each companion factory picks a method string and fills only the
 * fields that operation uses, leaving the rest null. toJsonObject writes api, method and version,
 * then each non-null field in a fixed order. Scalar fields become plain JSON properties. The
 * choice list, choice id list and options are first encoded by Gson into JSON text and stored as
 * string properties, so the receiver gets that nested data as text.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalvono.dschat.data.model.VoteChoice
import com.zalvono.dschat.data.model.VoteOptions
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version

@Api(ChatPostVote.API)
data class ChatPostVote (
    @Method
    val method: String,

    @Version
    val version: Int,

    @Param(name = ChatPostVote.ARG_CHANNEL_ID)
    val channelId: Int? = null,

    @Param(name = ChatPostVote.ARG_CHANNEL_IDS)
    val channelIdList: List<Int>? = null,

    @Param(name = ChatPostVote.ARG_POST_ID)
    val postId: Long? = null,

    @Param(name = ChatPostVote.ARG_MESSAGE)
    val message: String? = null,

    @Param(name = ChatPostVote.ARG_CHOICES)
    val choiceList: List<VoteChoice>? = null,

    @Param(name = ChatPostVote.ARG_CHOICE_IDS)
    val choiceIdList: List<String>? = null,

    @Param(name = ChatPostVote.ARG_OPTIONS)
    val options: VoteOptions? = null,

    @Param(name = ChatPostVote.ARG_TEXT)
    val text: String? = null
) : ChatWebApi, Jsonable {
    companion object {
        const val METHOD_CREATE = "create"
        const val METHOD_SET = "set"
        const val METHOD_VOTE = "vote"
        const val METHOD_CREATE_OPTION = "create_option"
        const val METHOD_CLOSE = "close"
        const val METHOD_DELETE = "delete"

        const val API = "SYNO.ChatPlus.Post.Vote"

        const val ARG_CHANNEL_ID = "channel_id"
        const val ARG_CHANNEL_IDS = "channel_ids"
        const val ARG_POST_ID = "post_id"
        const val ARG_CHOICE_IDS = "choice_ids"
        const val ARG_MESSAGE = "message"
        const val ARG_CHOICES = "choices"
        const val ARG_OPTIONS = "options"
        const val ARG_TEXT = "text"

        const val VERSION_1 = 1

        /**
         * create addresses a list of channels through channelIdList rather than a single
         * channelId, and requires message, choices and options to be non-null.
         */
        fun create(@VersionScope version: Int,
                   channelIdList: List<Int>,
                   message: String,
                   choiceList: List<VoteChoice>,
                   options: VoteOptions
        ): ChatPostVote {
            return ChatPostVote(
                method = METHOD_CREATE,
                version = version,
                channelIdList = channelIdList,
                message = message,
                choiceList = choiceList,
                options = options
            )
        }

        /**
         * set addresses an existing post by channel and post id; message and choiceList may be
         * null and are then left out of the JSON, while options is always present.
         */
        fun set(@VersionScope version: Int,
                channelId: Int,
                postId: Long,
                message: String?,
                choiceList: List<VoteChoice>?,
                options: VoteOptions
        ): ChatPostVote {
            return ChatPostVote(
                method = METHOD_SET,
                version = version,
                channelId = channelId,
                postId = postId,
                message = message,
                choiceList = choiceList,
                options = options
            )
        }

        /**
         * vote sends choice identifiers as strings; only null is skipped, so an empty list is
         * still written, as the string "[]".
         */
        fun vote(@VersionScope version: Int,
                 postId: Long,
                 choiceIdList: List<String>
        ): ChatPostVote {
            return ChatPostVote(
                method = METHOD_VOTE,
                version = version,
                postId = postId,
                choiceIdList = choiceIdList
            )
        }

        /**
         * createOption adds one choice text to an existing post, and the text goes out as a plain
         * string without Gson encoding.
         */
        fun createOption(@VersionScope version: Int,
                    postId: Long,
                    text: String
        ): ChatPostVote {
            return ChatPostVote(
                method = METHOD_CREATE_OPTION,
                version = version,
                postId = postId,
                text = text
            )
        }

        /**
         * close and delete carry only postId besides api, method and version.
         */
        fun close(@VersionScope version: Int,
                  postId: Long
        ): ChatPostVote {
            return ChatPostVote(
                method = METHOD_CLOSE,
                version = version,
                postId = postId
            )
        }

        fun delete(@VersionScope version: Int,
                   postId: Long
        ): ChatPostVote {
            return ChatPostVote(
                method = METHOD_DELETE,
                version = version,
                postId = postId
            )
        }
    }

    /**
     * SOURCE retention means this marker does not exist at runtime and does not restrict the
     * version values callers pass.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope

    override fun toJsonObject(): JsonObject {
        // A fresh Gson instance is created on each call and serves only the three encoded fields
        // below.
        val gson = Gson()
        return JsonObject().apply {
            addProperty("api", API)
            addProperty("method", method)
            addProperty("version", version)

            channelId?.let { addProperty(ARG_CHANNEL_ID, it) }
            postId?.let { addProperty(ARG_POST_ID, it) }
            message?.let { addProperty(ARG_MESSAGE, it) }
            // The choices are encoded with Gson's default field naming for VoteChoice, and the
            // resulting text becomes the value of the choices property.
            choiceList?.let { addProperty(ARG_CHOICES, gson.toJson(it) ) }
            // For example, choiceIdList ["a","b"] becomes "choice_ids":"[\"a\",\"b\"]", a string
            // holding JSON text rather than a JSON array.
            choiceIdList?.let { addProperty(ARG_CHOICE_IDS, gson.toJson(it) ) }
            options?.let { addProperty(ARG_OPTIONS, gson.toJson(it) ) }
            // text is filled only by createOption, so the other factories never emit this key.
            text?.let { addProperty(ARG_TEXT, it) }
        }
    }
}
