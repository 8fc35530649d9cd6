/*
 * Builds the display state for cards on the collection screens: bookmarked posts, posts with
 * reminders, and scheduled posts. Each of the three variants has a suspend `newInstance` factory
 * that switches to `Dispatchers.IO` and reads the preferred username format from
 * `PreferencesHelper` once. It then builds a channel description and assembles the avatar, the
 * header or name, and the parsed message from the source model. `Reminder` and `SchedulePost` also
 * implement `ListItem`, while `Bookmark` implements only the base interface. `SchedulePost` parses
 * its message before building the card, because the same `Spannable` also feeds its permission
 * check.
 */
package com.zalvono.dschat.ui.state.post

import android.content.Context
import android.text.Spannable
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPermission
import com.zalvono.dschat.data.local.room.entity.model.PostFile
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.PostSchedule
import com.zalvono.dschat.data.model.PostUrl
import com.zalvono.dschat.data.model.collection.BookmarkPostModel
import com.zalvono.dschat.data.model.collection.RemindPostModel
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ui.helper.ChannelNameHelper
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.ui.state.post.avatar.PostAvatar
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import com.zalvono.dschat.ui.state.post.card.CardInfoDescription
import com.zalvono.dschat.ui.state.post.card.CardInfoSchedulePermission
import com.zalvono.dschat.ui.state.post.header.PostHeaderInfo
import com.zalvono.dschat.ui.state.post.name.PostName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds the fields that every card variant has, so shared rendering code can read the files,
 * avatar, message, timestamp and description without checking which variant it holds.
 */
sealed interface CollectionCardInfo {

    val fileList: List<PostFile>
    val postAvatar: PostAvatar
    /**
     * Comes from `SpannableParser.parseSuspend` applied to the post's raw message text in each
     * factory.
     */
    val parsedMessage: Spannable
    /**
     * `Bookmark` and `Reminder` get 0 here through `orZero` when the source post has no creation
     * time. `SchedulePost` copies the value unchanged.
     */
    val createAt: Long
    val description: CardInfoDescription

    /**
     * A bookmarked post's card. `isEdited` and the edited flag passed to the message parser both
     * come from `post.isCreatedEdited()`, so the stored flag and the parsed text agree.
     * `bookmarkIdList` is copied straight from the post.
     */
    data class Bookmark(
        val postId: Long,
        val threadId: Long?,
        val urlList: List<PostUrl>,
        override val fileList: List<PostFile>,
        override val postAvatar: PostAvatar,
        val postHeaderInfoList: List<PostHeaderInfo>,
        override val parsedMessage: Spannable,
        override val createAt: Long,
        val isEdited: Boolean,
        override val description: CardInfoDescription,
        val isHidePostUrlPreview: Boolean,
        val bookmarkIdList: List<Long>
    ) : CollectionCardInfo {

        companion object {
            /**
             * Must be called from a coroutine. It returns the finished card after all builders
             * have run on the IO dispatcher. It is the only factory that passes
             * `ignoredBookmarkIdSet` to `PostHeaderInfo.newListInstance`, along with
             * `allBookmarkList`.
             */
            suspend fun newInstance(
                context: Context,
                user: ChatUserEntity,
                userIdMap: Map<Int, ChatUserEntity>,
                post: BookmarkPostModel,
                channel: ChatChannelEntity?,
                teamName: String,
                preferencesHelper: PreferencesHelper,
                channelNameHelper: ChannelNameHelper,
                spannableParser: SpannableParser,
                allBookmarkList: List<BookmarkInfo>,
                ignoredBookmarkIdSet: Set<Long>,
                isHidePostUrlPreview: Boolean,
                userStatusHelper: UserStatusHelper,
                licenseMap: Map<Long, ILicenseType?>,
            ): Bookmark = withContext(Dispatchers.IO) {
                // The format is read once and then passed to the description, avatar and header
                // builders, so all parts of one card use the same name format even if the
                // preference changes while the card is being built.
                val preferUsernameFormat = preferencesHelper.preferUsernameFormat
                // Built before the constructor call and passed to the card as is. `channel` may be
                // null here, and the description builder receives it unchanged.
                val description = CardInfoDescription.newInstance(
                    context = context,
                    channel = channel,
                    userIdMap = userIdMap,
                    teamName = teamName,
                    preferencesHelper = preferencesHelper,
                    channelNameHelper = channelNameHelper,
                    format = preferUsernameFormat,
                )
                // The header list is built with `isDateTimeFormat = true`. The message is parsed
                // with the old-chat flag so that older posts get URL and emoji parsing, according
                // to the parameter name.
                Bookmark(
                    postId = post.postId,
                    threadId = post.threadId,
                    urlList = post.urlList,
                    fileList = post.fileList,
                    postAvatar = PostAvatar.newInstance(
                        user = user,
                        format = preferUsernameFormat,
                        userStatusHelper = userStatusHelper,
                        licenseMap = licenseMap
                    ),
                    postHeaderInfoList = PostHeaderInfo.newListInstance(
                        context = context,
                        user = user,
                        post = post,
                        format = preferUsernameFormat,
                        isDateTimeFormat = true,
                        allBookmarkList = allBookmarkList,
                        ignoredBookmarkIdSet = ignoredBookmarkIdSet,
                    ),
                    parsedMessage = spannableParser.parseSuspend(
                        message = post.message,
                        isParseOldUrlAndEmoji = post.isCreatedAtOldChat(),
                        isEdited = post.isCreatedEdited(),
                    ),
                    createAt = post.createAt.orZero(),
                    isEdited = post.isCreatedEdited(),
                    description = description,
                    isHidePostUrlPreview = isHidePostUrlPreview,
                    bookmarkIdList = post.bookmarkIdList
                )
            }
        }
    }

    /**
     * Only `Reminder` and `SchedulePost` implement this marker. Code that takes a `ListItem`
     * therefore accepts those two variants and rejects a `Bookmark` at compile time.
     */
    sealed interface ListItem : CollectionCardInfo

    /**
     * A reminder card. It has the same post fields as `Bookmark` plus `remindAt`, and it carries
     * no bookmark ids.
     */
    data class Reminder(
        val postId: Long,
        val threadId: Long?,
        val urlList: List<PostUrl>,
        override val fileList: List<PostFile>,
        override val postAvatar: PostAvatar,
        val postHeaderInfoList: List<PostHeaderInfo>,
        override val parsedMessage: Spannable,
        override val createAt: Long,
        val isEdited: Boolean,
        val remindAt: Long,
        override val description: CardInfoDescription,
        val isHidePostUrlPreview: Boolean
    ) : ListItem {

        companion object {
            /**
             * Follows the same steps as the bookmark factory, but it takes a `RemindPostModel` and
             * passes no ignored-bookmark set to the header builder.
             */
            suspend fun newInstance(
                context: Context,
                user: ChatUserEntity,
                userIdMap: Map<Int, ChatUserEntity>,
                post: RemindPostModel,
                channel: ChatChannelEntity?,
                teamName: String,
                preferencesHelper: PreferencesHelper,
                channelNameHelper: ChannelNameHelper,
                spannableParser: SpannableParser,
                allBookmarkList: List<BookmarkInfo>,
                isHidePostUrlPreview: Boolean,
                userStatusHelper: UserStatusHelper,
                licenseMap: Map<Long, ILicenseType?>,
            ): Reminder = withContext(Dispatchers.IO) {
                // The format is read once for the same reason as in the bookmark factory: the
                // description, avatar and header share it.
                val preferUsernameFormat = preferencesHelper.preferUsernameFormat
                val description = CardInfoDescription.newInstance(
                    context = context,
                    channel = channel,
                    userIdMap = userIdMap,
                    teamName = teamName,
                    preferencesHelper = preferencesHelper,
                    channelNameHelper = channelNameHelper,
                    format = preferUsernameFormat,
                )
                // `remindAt` falls back to 0 through `orZero` when the post has no reminder time,
                // in the same way as `createAt`.
                Reminder(
                    postId = post.postId,
                    threadId = post.threadId,
                    urlList = post.urlList,
                    fileList = post.fileList,
                    postAvatar = PostAvatar.newInstance(
                        user = user,
                        format = preferUsernameFormat,
                        userStatusHelper = userStatusHelper,
                        licenseMap = licenseMap
                    ),
                    postHeaderInfoList = PostHeaderInfo.newListInstance(
                        context = context,
                        user = user,
                        post = post,
                        format = preferUsernameFormat,
                        isDateTimeFormat = true,
                        allBookmarkList = allBookmarkList,
                    ),
                    parsedMessage = spannableParser.parseSuspend(
                        message = post.message,
                        isParseOldUrlAndEmoji = post.isCreatedAtOldChat(),
                        isEdited = post.isCreatedEdited(),
                    ),
                    createAt = post.createAt.orZero(),
                    isEdited = post.isCreatedEdited(),
                    remindAt = post.remindAt.orZero(),
                    description = description,
                    isHidePostUrlPreview = isHidePostUrlPreview,
                )
            }
        }
    }

    /**
     * A scheduled post card. It keeps the raw `message` and `isCreateAtOldChat` next to
     * `parsedMessage`, uses a single `PostName` instead of a header list, and is identified by
     * `cronjobId`. `permission` holds the outcome of the posting checks computed at build time.
     */
    data class SchedulePost(
        val cronjobId: Int,
        override val fileList: List<PostFile>,
        override val postAvatar: PostAvatar,
        val postName: PostName,
        val message: String,
        override val parsedMessage: Spannable,
        override val createAt: Long,
        val sendAt: Long,
        val isCreateAtOldChat: Boolean,
        override val description: CardInfoDescription,
        val permission: CardInfoSchedulePermission
    ) : ListItem {

        companion object {
            /**
             * `adminMentionBlockPair` is split by position: `first` becomes the mention-block
             * member limit and `second` becomes the channel whitelist for the permission builder.
             * `channelPermission` may be null and is passed on unchanged.
             */
            suspend fun newInstance(
                context: Context,
                user: ChatUserEntity,
                userIdMap: Map<Int, ChatUserEntity>,
                post: PostSchedule,
                channel: ChatChannelEntity?,
                channelPermission: ChannelPermission?,
                teamName: String,
                preferencesHelper: PreferencesHelper,
                channelNameHelper: ChannelNameHelper,
                channelPostPermissionHelper: ChannelPostPermissionHelper,
                adminMentionBlockPair: Pair<Int, Set<Long>>,
                spannableParser: SpannableParser,
                isAllowUpload: Boolean,
                userStatusHelper: UserStatusHelper,
                licenseMap: Map<Long, ILicenseType?>,
            ): SchedulePost = withContext(Dispatchers.IO) {
                // The format is read once and shared by the description, avatar and name builders.
                val preferUsernameFormat = preferencesHelper.preferUsernameFormat
                val description = CardInfoDescription.newInstance(
                    context = context,
                    channel = channel,
                    userIdMap = userIdMap,
                    teamName = teamName,
                    preferencesHelper = preferencesHelper,
                    channelNameHelper = channelNameHelper,
                    format = preferUsernameFormat,
                )
                // Parsed ahead of the constructor so that one `Spannable` instance is stored as
                // `parsedMessage` and also given to `CardInfoSchedulePermission`. This way the
                // permission check sees exactly the text the card shows. Unlike the other
                // factories, this call passes only the message and the old-chat flag, with no
                // edited flag.
                val parsedMessage = spannableParser.parseSuspend(post.message, post.isCreatedAtOldChat)
                // `createAt` and `sendAt` are copied from the schedule without an `orZero`
                // fallback. The permission builder also receives `post.fileList` and
                // `isAllowUpload` to check the attached files.
                SchedulePost(
                    cronjobId = post.cronjobId,
                    fileList = post.fileList,
                    postAvatar = PostAvatar.newInstance(
                        user = user,
                        format = preferUsernameFormat,
                        userStatusHelper = userStatusHelper,
                        licenseMap = licenseMap
                    ),
                    postName = PostName.newInstance(
                        context = context,
                        user = user,
                        format = preferUsernameFormat,
                    ),
                    message = post.message,
                    parsedMessage = parsedMessage,
                    createAt = post.createAt,
                    sendAt = post.sendAt,
                    isCreateAtOldChat = post.isCreatedAtOldChat,
                    description = description,
                    permission = CardInfoSchedulePermission.newInstance(
                        channel = channel,
                        permission = channelPermission,
                        channelPostPermissionHelper = channelPostPermissionHelper,
                        parsedMessage = parsedMessage,
                        mentionBlockMemberLimit = adminMentionBlockPair.first,
                        mentionBlockChannelWhitelist = adminMentionBlockPair.second,
                        isAllowUpload = isAllowUpload,
                        fileList = post.fileList,
                    )
                )
            }
        }
    }
}
