package com.zalvono.dschat.ui.helper

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.vo.chat.PostVo
import com.zalvono.dschat.injection.scope.UserScope
import javax.inject.Inject

/**
 * Computes a channel row's unread counters after socket events. Posts count in unread and
 * unreadMention; comments in unreadComment and unreadMentionComment and per thread in
 * unreadThreadMap and unreadThreadMentionMap. Counters never go below zero.
 */
@UserScope
class ChannelPostUnreadHelper @Inject constructor() {

    fun getReadChannel(channel: ChatChannelEntity, viewedAt: Long): ChatChannelEntity =
        channel.copy(
            unread = 0,
            unreadMention = 0,
            lastViewAt = maxOf(channel.lastViewAt ?: 0L, viewedAt)
        ).keepLocalOf(channel)

    fun getReadSingleThreadChannel(channel: ChatChannelEntity, threadId: Long, lastViewCommentAt: Long): ChatChannelEntity {
        val unread = channel.unreadThreadMap[threadId] ?: 0
        val unreadMention = channel.unreadThreadMentionMap[threadId] ?: 0
        return channel.copy(
            unreadComment = ((channel.unreadComment ?: 0) - unread).coerceAtLeast(0),
            unreadMentionComment = ((channel.unreadMentionComment ?: 0) - unreadMention).coerceAtLeast(0),
            unreadThreadMap = channel.unreadThreadMap - threadId,
            unreadThreadMentionMap = channel.unreadThreadMentionMap - threadId
        ).keepLocalOf(channel)
    }

    fun getReadAllThreadsChannel(channel: ChatChannelEntity, lastViewCommentAt: Long): ChatChannelEntity =
        channel.copy(
            unreadComment = 0,
            unreadMentionComment = 0,
            unreadThreadMap = mapOf(),
            unreadThreadMentionMap = mapOf(),
            lastViewCommentAt = maxOf(channel.lastViewCommentAt ?: 0L, lastViewCommentAt)
        ).keepLocalOf(channel)

    /**
     * A system post about other members (join, leave, rename by someone else) raises no unread
     * unless it mentions the current user.
     */
    fun isIgnorePostUnreadIfNeeded(myUserId: Int, postVo: PostVo): Boolean {
        val system = postVo.systemProps ?: return false
        return system.triggerUserId != myUserId && system.targetUserIdList.orEmpty().contains(myUserId).not()
    }

    fun getChannelWhenPostCreated(
        isSubscriberOnlyMode: Boolean,
        channel: ChatChannelEntity,
        createAt: Long,
        isFromMe: Boolean,
        containMe: Boolean
    ): ChatChannelEntity {
        val lastPostAt = maxOf(channel.lastPostAt ?: 0L, createAt)
        // Own posts, already viewed posts and ignored posts only move lastPostAt.
        val isUnread = !isFromMe && createAt > (channel.lastViewAt ?: 0L) && (!isSubscriberOnlyMode || containMe)
        if (!isUnread) return channel.copy(lastPostAt = lastPostAt).keepLocalOf(channel)
        return channel.copy(
            lastPostAt = lastPostAt,
            unread = (channel.unread ?: 0) + 1,
            unreadMention = (channel.unreadMention ?: 0) + if (containMe) 1 else 0
        ).keepLocalOf(channel)
    }

    /** [commentId] is the thread the comment belongs to; only subscribed threads and mentions count. */
    fun getChannelWhenCommentCreated(
        channel: ChatChannelEntity,
        commentId: Long,
        createAt: Long,
        isFromMe: Boolean,
        containMe: Boolean,
        channelThreadSubscribeHelper: ChannelThreadSubscribeHelper
    ): ChatChannelEntity {
        if (isFromMe || createAt <= (channel.lastViewCommentAt ?: 0L)) return channel
        if (!containMe && !channelThreadSubscribeHelper.isThreadSubscribed(channel, commentId)) return channel
        val mention = if (containMe) 1 else 0
        return channel.copy(
            unreadComment = (channel.unreadComment ?: 0) + 1,
            unreadMentionComment = (channel.unreadMentionComment ?: 0) + mention,
            unreadThreadMap = channel.unreadThreadMap + (commentId to (channel.unreadThreadMap[commentId] ?: 0) + 1),
            unreadThreadMentionMap = channel.unreadThreadMentionMap + (commentId to (channel.unreadThreadMentionMap[commentId] ?: 0) + mention)
        ).keepLocalOf(channel)
    }

    /** Only a post the server still counted as unread lowers the counters. */
    fun getChannelWhenPostDeleted(
        isComment: Boolean,
        channel: ChatChannelEntity,
        postId: Long,
        commentId: Long,
        containMe: Boolean,
        isUnread: Boolean
    ): ChatChannelEntity {
        if (!isUnread) return channel
        val mention = if (containMe) 1 else 0
        if (!isComment) {
            return channel.copy(
                unread = ((channel.unread ?: 0) - 1).coerceAtLeast(0),
                unreadMention = ((channel.unreadMention ?: 0) - mention).coerceAtLeast(0)
            ).keepLocalOf(channel)
        }
        val threadUnread = ((channel.unreadThreadMap[commentId] ?: 0) - 1).coerceAtLeast(0)
        val threadMention = ((channel.unreadThreadMentionMap[commentId] ?: 0) - mention).coerceAtLeast(0)
        return channel.copy(
            unreadComment = ((channel.unreadComment ?: 0) - 1).coerceAtLeast(0),
            unreadMentionComment = ((channel.unreadMentionComment ?: 0) - mention).coerceAtLeast(0),
            unreadThreadMap = if (threadUnread > 0) channel.unreadThreadMap + (commentId to threadUnread) else channel.unreadThreadMap - commentId,
            unreadThreadMentionMap = if (threadMention > 0) channel.unreadThreadMentionMap + (commentId to threadMention) else channel.unreadThreadMentionMap - commentId
        ).keepLocalOf(channel)
    }
}
