/*
 * Maps one chat post to a row of the Room table "chat_post", and adds local-only columns to the
 * fields it passes up to RemoteChatPostEntity: a temporary id, temporary file map, send state and
 * latest comment post id. The companion builds unsent temp posts and placeholder rows for the
 * welcome message, unread header and latest anchor. Instance methods classify the post by its type
 * string and thread ids, and pick a list view type from them. Update methods return modified
 * copies through copyInternal, which carries over the non-column mobile token and parsed message
 * cache. Equality and hashing use postId once a post is created, and tmpPostId before that.
 */
package com.zalvono.dschat.data.local.room.entity

import android.net.Uri
import android.text.Spannable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.room.entity.model.FileInfo
import com.zalvono.dschat.data.local.room.entity.model.PostFile
import com.zalvono.dschat.data.local.room.entity.model.PostSystem
import com.zalvono.dschat.data.local.room.entity.remote.RemoteChatPostEntity
import com.zalvono.dschat.data.model.Attachment
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.data.model.PostForward
import com.zalvono.dschat.data.model.PostMeet
import com.zalvono.dschat.data.model.PostUrl
import com.zalvono.dschat.data.model.Reaction
import com.zalvono.dschat.data.model.TypeChecker
import com.zalvono.dschat.data.model.ViewType
import com.zalvono.dschat.data.model.Vote
import com.zalvono.dschat.data.vo.chat.PostVo
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ui.state.post.header.IPostHeaderPost
import org.apache.commons.lang3.builder.HashCodeBuilder

@Entity(tableName = "chat_post")
data class ChatPostEntity constructor(
        @PrimaryKey
        @ColumnInfo(name = COLUMN_POST_ID)
        override val postId: Long,

        @ColumnInfo(name = COLUMN_POST_VERSION)
        override val postVersion: Int? = null,

        @ColumnInfo(name = COLUMN_TMP_POST_ID)
        val tmpPostId: Long = 0L,

        @ColumnInfo(name = COLUMN_TMP_FILES)
        val tmpFileMap: Map<Uri, FileInfo> = mapOf(),

        @ColumnInfo(name = "channel_id")
        override val channelId: Int? = null,

        @ColumnInfo(name = COLUMN_THREAD_ID)
        override val threadId: Long? = null,

        @ColumnInfo(name = "type")
        override val type: String = "",

        @ColumnInfo(name = COLUMN_MESSAGE)
        override val message: String = "",

        @ColumnInfo(name = COLUMN_MENTIONS)
        override val mentionList: List<Int> = listOf(),

        @ColumnInfo(name = COLUMN_CREATOR_ID)
        override val creatorId: Int? = null,

        @ColumnInfo(name = COLUMN_COMMENT_COUNT)
        override val commentCount: Int? = null,

        @ColumnInfo(name = COLUMN_CREATE_AT)
        override val createAt: Long? = null,

        @ColumnInfo(name = COLUMN_UPDATE_AT)
        override val updateAt: Long? = null,

        @ColumnInfo(name = COLUMN_LAST_PIN_AT)
        override val lastPinAt: Long? = null,

        @ColumnInfo(name = COLUMN_URLS)
        override val urlList: List<PostUrl> = listOf(),

        @ColumnInfo(name = COLUMN_FILES)
        override val fileList: List<PostFile> = listOf(),

        @ColumnInfo(name = COLUMN_SYSTEM)
        override val system: PostSystem? = null,

        @ColumnInfo(name = COLUMN_HASHTAGS_ADDITIONAL)
        override val hashtagAdditionalList: List<Hashtag> = listOf(),

        @ColumnInfo(name = COLUMN_REACTIONS)
        override val reactionList: List<Reaction> = listOf(),

        @ColumnInfo(name = "bookmarked")
        override val bookmarkIdList: List<Long> = listOf(),

        @ColumnInfo(name = COLUMN_IS_STICKY)
        override val isSticky: Boolean = false,

        @ColumnInfo(name = COLUMN_STATE)
        val state: Int = STATE_CREATED,

        @ColumnInfo(name = COLUMN_FORWARD)
        override val forward: PostForward? = null,

        @ColumnInfo(name = COLUMN_REMIND_AT)
        override val remindAt: Long? = null,

        @ColumnInfo(name = COLUMN_VOTE)
        override val vote: Vote? = null,

        @ColumnInfo(name = COLUMN_MEET)
        override val meet: PostMeet? = null,

        @ColumnInfo(name = COLUMN_ATTACHMENTS)
        override val attachmentList: List<Attachment> = listOf(),

        @ColumnInfo(name = COLUMN_LATEST_COMMENT_POST_ID)
        val latestCommentPostId: Long = 0L,
) : RemoteChatPostEntity(
        postId, postVersion, channelId, threadId, type, message, mentionList, creatorId, commentCount, createAt,
        updateAt, lastPinAt, urlList, fileList, system, hashtagAdditionalList, reactionList, bookmarkIdList,
        isSticky, forward, remindAt, vote, meet, attachmentList
),
        ViewType,
        TypeChecker,
        IPostHeaderPost {

    // The constants here are shared by Room annotations, factory methods and type checks. The
    // column constants must match the names used in @ColumnInfo.
    companion object {
        val TAG: String = ChatPostEntity::class.java.simpleName

        /**
         * The type column holds one of these strings, or any other string, which is then treated
         * as unsupported. isSupportedType accepts eight of them; "none", "unread_message" and
         * "latest_anchor" are rejected.
         */
        const val TYPE_NORMAL = "normal"
        const val TYPE_STICKER = "sticker"
        const val TYPE_SYSTEM = "system"
        const val TYPE_REMINDER = "reminder"
        const val TYPE_FILE = "file"
        const val TYPE_NONE = "none"
        const val TYPE_MEET = "meet"
        const val TYPE_VOTE = "vote"
        const val TYPE_WELCOME_MESSAGE = "welcome_message"
        const val TYPE_UNREAD_MESSAGE = "unread_message"

        @Deprecated("Use data model state to replace this fake post like `CommentInfo`")
        const val TYPE_LATEST_ANCHOR = "latest_anchor"

        /**
         * State values stored in the state column. Constructor default is STATE_CREATED, tempPost
         * uses STATE_TEMP, and equals and hashCode switch identity from tmpPostId to postId only
         * for STATE_CREATED.
         */
        const val STATE_CREATED = 0
        const val STATE_TEMP = 1
        const val STATE_FAILED = 2

        const val COLUMN_POST_ID = "post_id"
        const val COLUMN_POST_VERSION = "post_version"
        const val COLUMN_MESSAGE = "message"
        const val COLUMN_MENTIONS = "mentions"
        const val COLUMN_URLS = "urls"
        const val COLUMN_FILES = "files"
        const val COLUMN_SYSTEM = "system"
        const val COLUMN_THREAD_ID = "thread_id"
        const val COLUMN_REACTIONS = "reactions"
        const val COLUMN_IS_STICKY = "is_sticky"
        const val COLUMN_FORWARD: String = "forward"
        const val COLUMN_LATEST_COMMENT_POST_ID = "latest_comment_post_id"

        const val COLUMN_HASHTAGS_ADDITIONAL = "hashtags_additional"

        const val COLUMN_CREATOR_ID = "creator_id"
        const val COLUMN_CREATE_AT = "create_at"
        const val COLUMN_UPDATE_AT = "update_at"
        const val COLUMN_COMMENT_COUNT = "comment_count"
        const val COLUMN_LAST_PIN_AT = "last_pin_at"
        const val COLUMN_REMIND_AT = "remind_at"
        const val COLUMN_STATE = "state"
        const val COLUMN_TMP_POST_ID = "tmp_post_id"
        const val COLUMN_TMP_FILES = "tmp_files"
        const val COLUMN_VOTE = "vote"
        const val COLUMN_MEET = "meet"
        const val COLUMN_ATTACHMENTS = "attachments"

        const val TABLE_NAME = "chat_post"

        /**
         * Builds a locally created post not yet confirmed, with state STATE_TEMP. Every field not
         * passed keeps its default, such as null postVersion and empty lists. Because the result
         * is not created, equals and hashCode identify it by tmpPostId, not postId.
         */
        @JvmStatic
        fun tempPost(
                channelId: Int,
                postId: Long,
                tmpPostId: Long,
                tmpFileMap: Map<Uri, FileInfo>,
                creatorId: Int,
                createAt: Long,
                message: String,
                threadId: Long,
                type: String
        ): ChatPostEntity {
            return ChatPostEntity(
                    postId = postId,
                    tmpPostId = tmpPostId,
                    tmpFileMap = tmpFileMap,
                    channelId = channelId,
                    threadId = threadId,
                    type = type,
                    message = message,
                    creatorId = creatorId,
                    createAt = createAt,
                    state = STATE_TEMP,
            )
        }

        /**
         * Fixed id of the welcome placeholder; distinct from the other two placeholder ids below.
         */
        private const val WELCOME_POST_ID = -100L

        /**
         * State defaults to STATE_CREATED, so two welcome posts with different messages are still
         * equal by postId. Its type is supported and maps to COMMENT_WELCOME_MESSAGE. createAt is
         * fixed at 0L.
         */
        @JvmStatic
        fun welcomePost(message: String) = ChatPostEntity(
                postId = WELCOME_POST_ID,
                type = TYPE_WELCOME_MESSAGE,
                message = message,
                createAt = 0L
        )

        private const val UNREAD_HEADER_POST_ID = -101L

        /**
         * Placeholder row carrying only an id, type and the caller's createAt. Its type fails
         * isSupportedType, so isCreatedSupportType is false, but viewType still maps it to
         * COMMENT_UNREAD_MESSAGE.
         */
        @JvmStatic
        fun unreadHeaderPost(createAt: Long) = ChatPostEntity(
                postId = UNREAD_HEADER_POST_ID,
                type = TYPE_UNREAD_MESSAGE,
                createAt = createAt
        )

        @Deprecated("Use data model state to replace this fake post like `CommentInfo`")
        private const val LATEST_ANCHOR_POST_ID = -102L

        /**
         * Placeholder like unreadHeaderPost, mapped to COMMENT_LATEST_ANCHOR by viewType.
         */
        @Deprecated("Use data model state to replace this fake post like `CommentInfo`")
        fun latestAnchorPost(createAt: Long) = ChatPostEntity(
                postId = LATEST_ANCHOR_POST_ID,
                type = TYPE_LATEST_ANCHOR,
                createAt = createAt
        )
    }

    // Not a column and not a constructor parameter, so data class copy() resets it to null;
    // copyInternal puts it back.
    @Ignore
    var mobileToken: Long? = null

    // Parsed message cache, @Volatile so the unlocked fast-path read in getSpannable sees a value
    // written inside the lock by another thread.
    @Ignore
    @Volatile
    private var _cacheSpannable: Spannable? = null

    // Checks only the post's own type, not forward. A post of type "none" is unsupported even when
    // it has content.
    override fun isSupportedType() = when (type) {
        TYPE_STICKER, TYPE_NORMAL, TYPE_SYSTEM, TYPE_REMINDER, TYPE_FILE, TYPE_MEET, TYPE_VOTE, TYPE_WELCOME_MESSAGE -> true
        else -> false
    }

    // A forward whose type is "reminder" takes precedence over the post's own type. For example,
    // type "normal" with forward.type "reminder" yields COMMENT_REMINDER. Own type "reminder" has
    // no branch in the inner when and falls to COMMENT_NORMAL.
    override val viewType: Int
        get() = when {
            forward?.type == TYPE_REMINDER -> ViewType.COMMENT_REMINDER
            else -> when (type) {
                TYPE_STICKER ->  ViewType.COMMENT_STICKER
                TYPE_FILE -> get_fileViewType()
                TYPE_SYSTEM -> ViewType.COMMENT_SYSTEM
                TYPE_MEET -> ViewType.COMMENT_MEET
                TYPE_VOTE -> ViewType.COMMENT_VOTE
                TYPE_UNREAD_MESSAGE -> ViewType.COMMENT_UNREAD_MESSAGE
                TYPE_WELCOME_MESSAGE -> ViewType.COMMENT_WELCOME_MESSAGE
                TYPE_LATEST_ANCHOR -> ViewType.COMMENT_LATEST_ANCHOR
                else -> ViewType.COMMENT_NORMAL
            }
        }

    // Consulted only for type "file": one voice-message entry in fileList is enough to show the
    // whole post as an audio message.
    private fun get_fileViewType(): Int {
        return if (fileList.any { it.isVoiceMessage }) {
            ViewType.COMMENT_AUDIO_MESSAGE
        } else {
            ViewType.COMMENT_FILE
        }
    }

    // Null or 0 threadId, or a threadId equal to the postId, both count as parent. For example,
    // postId 5 with threadId 5 is a parent, as is threadId null; postId 7 with threadId 5 is not.
    fun isParent() = threadId.orZero() == 0L || threadId == postId

    // True only when threadId is positive and points at this post itself.
    fun isThreadParent() = isThread() && threadId == postId

    // With postId 7 and threadId 5, isThread is true and the ids differ, so the post is a child;
    // with threadId 7 it is the thread parent instead.
    fun isThreadChild() = isThread() && (threadId == null || threadId != postId)

    // orZero makes a null threadId count as 0, so null, zero and negative ids are all non-thread.
    fun isThread() = threadId.orZero() > 0L

    fun isFailed() = state == STATE_FAILED

    override fun isCreated(): Boolean {
        return state == STATE_CREATED
    }

    fun isTemp() = state == STATE_TEMP

    // A null or non-positive lastPinAt means not pinned.
    fun isPinned() = (lastPinAt ?: 0L) > 0L

    fun isVote() = type == TYPE_VOTE

    fun isSticker() = type == TYPE_STICKER

    fun isFile() = type == TYPE_FILE

    // Looks at fileList regardless of type, unlike viewType, which checks voice files only for
    // type "file".
    fun isVoiceMessage() = fileList.any { it.isVoiceMessage }

    fun isNormal() = type == TYPE_NORMAL

    fun isSystem() = type == TYPE_SYSTEM

    fun isMeet() = type == TYPE_MEET

    // Only postVersion exactly 1 counts; null or any other version is false. The result feeds the
    // parser's old URL and emoji flag.
    fun isCreatedAtOldChat() = postVersion == 1

    fun isCreatedSupportType() = isCreated() && isSupportedType()

    // Double-checked locking: the unlocked read returns an existing cache. Inside the lock the
    // cache is read again, so a second getSpannable caller waiting on the monitor reuses the first
    // result instead of parsing again. The edited flag is true when updateAt is above 0.
    fun getSpannable(parser: SpannableParser): Spannable = _cacheSpannable ?: synchronized(this) {

        _cacheSpannable ?: parser.parse(
            message = message,
            isParseOldUrlAndEmoji = isCreatedAtOldChat(),
            isEdited = updateAt.orZero() > 0L
        ).also { _cacheSpannable = it }
    }

    // Uses the same three parser inputs as getSpannable, so a preloaded value can later be
    // returned there. The suspending parse runs outside synchronized, because Kotlin does not
    // allow a suspension point inside a critical section.
    suspend fun preloadSpannable(parser: SpannableParser) {
        if (_cacheSpannable != null) return
        val spannable = parser.parseSuspend(
            message = message,
            isParseOldUrlAndEmoji = isCreatedAtOldChat(),
            isEdited = updateAt.orZero() > 0L,
        )
        // Stores only if the cache is still empty, so a value stored by getSpannable during the
        // parse is kept and this one is dropped.
        synchronized(this) {
            if (_cacheSpannable == null) {
                _cacheSpannable = spannable
            }
        }
    }

    // Each update method returns a new instance and leaves this one unchanged. For example,
    // updateMessage with different text drops the cache. updateUpdateAt from 0 to 100 drops it
    // because the edited flag flips, while 100 to 200 keeps it.
    fun updateState(state: Int): ChatPostEntity {
        return copy(state = state).copyInternal(origin = this)
    }

    fun updateTempPostId(tmpPostId: Long): ChatPostEntity {
        return copy(tmpPostId = tmpPostId).copyInternal(origin = this)
    }

    fun updateMessage(message: String): ChatPostEntity {
        return copy(message = message).copyInternal(origin = this)
    }

    fun updateUpdateAt(updateAt: Long): ChatPostEntity {
        return copy(updateAt = updateAt).copyInternal(origin = this)
    }

    fun updateRemindAt(remindAt: Long): ChatPostEntity {
        return copy(remindAt = remindAt).copyInternal(origin = this)
    }

    fun updateUrlList(urlList: List<PostUrl>): ChatPostEntity {
        return copy(urlList = urlList).copyInternal(origin = this)
    }

    fun updateVote(vote: Vote): ChatPostEntity {
        return copy(vote = vote).copyInternal(origin = this)
    }

    fun updateHashtagAdditionalList(hashtagAdditionalList: List<Hashtag>): ChatPostEntity {
        return copy(hashtagAdditionalList = hashtagAdditionalList).copyInternal(origin = this)
    }

    fun updateTmpFileMap(tmpFileMap: Map<Uri, FileInfo>): ChatPostEntity {
        return copy(tmpFileMap = tmpFileMap).copyInternal(origin = this)
    }

    // The VO decides the new field values. copyInternal then restores the mobile token, and the
    // cached spannable while its inputs are unchanged, from this instance.
    fun fetchFromPostVo(postVo: PostVo): ChatPostEntity {
        return postVo.attachToChatPostEntity(this).copyInternal(origin = this)
    }

    // Data class copy() builds a new instance from constructor parameters only, so the @Ignore
    // body fields start empty. This puts the source's mobileToken back on the copy, and its cached
    // spannable when the message, edited flag and old-chat flag it was parsed from are unchanged,
    // and returns the copy, not the source.
    private fun copyInternal(origin: ChatPostEntity): ChatPostEntity {
        // Runs on the fresh copy returned by copy(), so writing these fields here leaves origin
        // unchanged.
        mobileToken = origin.mobileToken
        // The cache survives only if all three parse inputs match. The edited flag is compared as
        // a boolean, not the raw timestamp.
        _cacheSpannable = if (message == origin.message
                && (updateAt.orZero() > 0L) == (origin.updateAt.orZero() > 0L)
                && isCreatedAtOldChat() == origin.isCreatedAtOldChat()) origin._cacheSpannable else null
        return this
    }

    // Identity, not content. For example, a temp post with tmpPostId 42 equals its created version
    // with tmpPostId 42, because one side is not created and tmpPostId is compared. Two created
    // posts with the same postId are equal even with different messages; use equalsWithSameContent
    // to catch that.
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is ChatPostEntity) {
            return false // null or not ChatPostEntity class instance!
        }
        // shorthand comparison for reference.
        return if (this === other) {
            true
        } else if (isCreated() && other.isCreated()) {
            postId == other.postId
        } else {
            tmpPostId == other.tmpPostId
        }
    }

    // Starts with identity equals, then compares the content fields. postVersion, channelId,
    // threadId and creatorId are not compared directly, and neither is mobileToken or the cache.
    fun equalsWithSameContent(other: ChatPostEntity): Boolean {
        return this == other
                && this.tmpFileMap == other.tmpFileMap
                && this.type == other.type
                && this.message == other.message
                && this.mentionList == other.mentionList
                && this.commentCount == other.commentCount
                && this.createAt == other.createAt
                && this.updateAt == other.updateAt
                && this.lastPinAt == other.lastPinAt
                && this.urlList == other.urlList
                && this.fileList == other.fileList
                && this.system == other.system
                && this.hashtagAdditionalList == other.hashtagAdditionalList
                && this.reactionList == other.reactionList
                && this.isSticky == other.isSticky
                && this.state == other.state
                && this.forward == other.forward
                && this.remindAt == other.remindAt
                && this.vote == other.vote
                && this.attachmentList == other.attachmentList
                && this.meet == other.meet

                && this.bookmarkIdList == other.bookmarkIdList
                && this.latestCommentPostId == other.latestCommentPostId
    }

    // Hashes the same id equals uses for created posts: postId when created, tmpPostId otherwise.
    override fun hashCode(): Int {
        // Boxed so that the Object overload of append is used.
        val id: Any = if (isCreated()) postId else tmpPostId
        // The seeds 17 and 31 only change the resulting number; equal ids always give equal
        // hashes.
        return HashCodeBuilder(17, 31)
                .append(id)
                .hashCode()
    }

    // Lists the constructor fields only; mobileToken and the spannable cache are left out.
    override fun toString(): String {
        return "ChatPostEntity(" +
                "postId=$postId, " +
                "postVersion=$postVersion, " +
                "tmpPostId=$tmpPostId, " +
                "tmpFileMap=$tmpFileMap, " +
                "channelId=$channelId, " +
                "threadId=$threadId, " +
                "type=$type, " +
                "message=$message, " +
                "mentionList=$mentionList, " +
                "creatorId=$creatorId, " +
                "commentCount=$commentCount, " +
                "createAt=$createAt, " +
                "updateAt=$updateAt, " +
                "lastPinAt=$lastPinAt, " +
                "urlList=$urlList, " +
                "fileList=$fileList, " +
                "system=$system, " +
                "hashtagAdditionalList=$hashtagAdditionalList, " +
                "reactionList=$reactionList, " +
                "bookmarkIdList=$bookmarkIdList, " +
                "isSticky=$isSticky, " +
                "state=$state, " +
                "forward=$forward, " +
                "remindAt=$remindAt, " +
                "vote=$vote, " +
                "meet=$meet, " +
                "attachmentList=$attachmentList, " +
                "latestCommentPostId=$latestCommentPostId" +
                ")"
    }
}
