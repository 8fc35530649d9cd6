/*
 * Builds the display model for one search result card from a post entity and the lookup maps.
 * newInstance runs on the IO dispatcher and resolves the post's creator and channel through
 * userIdMap and channelIdMap. It then derives the team name and hands the avatar, header and
 * description to their own factories. It parses the message text itself. If the creator id, the
 * creator, the channel id or the channel is missing, it returns null and no card is built.
 */
package com.zalvono.dschat.ui.state.post.search

import android.content.Context
import android.text.Spannable
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.model.PostFile
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.PostUrl
import com.zalvono.dschat.data.model.PreferUsernameFormat
import com.zalvono.dschat.data.model.Vote
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ui.helper.ChannelNameHelper
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.ui.state.post.avatar.PostAvatar
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import com.zalvono.dschat.ui.state.post.card.CardInfoDescription
import com.zalvono.dschat.ui.state.post.header.PostHeaderInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Data-class equality covers only the constructor properties, so isVoteOpen is left out of equals
 * and hashCode and follows from vote.
 */
data class SearchResultCardInfo(
    val postId: Long,
    val threadId: Long?,
    val channelId: Int,
    val urlList: List<PostUrl>,
    val fileList: List<PostFile>,
    val postAvatar: PostAvatar,
    val postHeaderInfoList: List<PostHeaderInfo>,
    val parsedMessage: Spannable,
    val createAt: Long,
    val isEdited: Boolean,
    val vote: Vote?,
    val description: CardInfoDescription,
    val isHidePostUrlPreview: Boolean,
) {
    /**
     * False when there is no vote; the initializer runs once at construction, so the value
     * reflects vote.isOpen at that moment.
     */
    val isVoteOpen = vote?.isOpen ?: false

    companion object {
        /**
         * Returns null unless every lookup succeeds; for example, a post whose creatorId is absent
         * from userIdMap yields no card.
         */
        suspend fun newInstance(
            context: Context,
            post: ChatPostEntity,
            userIdMap: Map<Int, ChatUserEntity>,
            channelIdMap: Map<Int, ChatChannelEntity>,
            teamIdNameMap: Map<Long, String>,
            preferencesHelper: PreferencesHelper,
            channelNameHelper: ChannelNameHelper,
            spannableParser: SpannableParser,
            allBookmarkList: List<BookmarkInfo>,
            isHidePostUrlPreview: Boolean,
            userStatusHelper: UserStatusHelper,
            licenseMap: Map<Long, ILicenseType>,
        ): SearchResultCardInfo? = withContext(Dispatchers.IO) {
            // Read once so that the avatar, the header and the description all use the same
            // username format.
            val prefUsernameFormat: PreferUsernameFormat = preferencesHelper.preferUsernameFormat

            // Each let skips to the null return below when its value or map entry is missing; a
            // channel with no teamId, or with a team missing from teamIdNameMap, gets an empty
            // team name.
            post.creatorId?.let { creatorId ->
                userIdMap[creatorId]?.let { creator ->
                    post.channelId?.let { channelId ->
                        channelIdMap[channelId]?.let { channel ->
                            val teamName: String = channel.teamId?.let { teamIdNameMap[it] }.orEmpty()

                            // The description receives the whole user map, not only the creator,
                            // along with the team name derived above.
                            val description: CardInfoDescription = CardInfoDescription.newInstance(
                                context,
                                channel,
                                userIdMap,
                                teamName,
                                preferencesHelper,
                                channelNameHelper,
                                prefUsernameFormat
                            )
                            // Vote posts have only their @-tags parsed, while other posts get the
                            // full spannable. createAt is used only when isCreated() holds,
                            // otherwise orZero supplies the fallback. isEdited is true only when
                            // updateAt is above 0, so an updateAt of 0 gives false.
                            return@withContext SearchResultCardInfo(
                                postId = post.postId,
                                threadId = post.threadId,
                                channelId = channel.channelId,
                                urlList = post.urlList,
                                fileList = post.fileList,
                                postAvatar = PostAvatar.newInstance(
                                    user = creator,
                                    format = prefUsernameFormat,
                                    userStatusHelper = userStatusHelper,
                                    licenseMap = licenseMap
                                ),
                                postHeaderInfoList = PostHeaderInfo.newListInstance(
                                    context = context,
                                    user = creator,
                                    post = post,
                                    format = prefUsernameFormat,
                                    isDateTimeFormat = true,
                                    allBookmarkList = allBookmarkList
                                ),
                                parsedMessage = if (post.isVote()) spannableParser.parseAtTagOnly(post.message) else post.getSpannable(spannableParser),
                                createAt = post.createAt?.takeIf { post.isCreated() }.orZero(),
                                isEdited = post.updateAt.orZero() > 0,
                                vote = post.vote,
                                description = description,
                                isHidePostUrlPreview = isHidePostUrlPreview,
                            )
                        }
                    }
                }
            }
            // Reached whenever a lookup in the chain above failed.
            return@withContext null
        }
    }
}
