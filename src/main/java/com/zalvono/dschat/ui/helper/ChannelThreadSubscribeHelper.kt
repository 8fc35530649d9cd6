package com.zalvono.dschat.ui.helper

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.injection.scope.UserScope
import javax.inject.Inject

/**
 * Thread subscriptions of the current user live in the channel row's subscribeList (thread ids).
 */
@UserScope
class ChannelThreadSubscribeHelper @Inject constructor() {

    fun isThreadSubscribed(channelEntity: ChatChannelEntity, threadId: Long): Boolean =
        channelEntity.subscribeList.contains(threadId)

    fun getChannelWhenPostSubscribed(channel: ChatChannelEntity, postId: Long, channelOrderTime: Long): ChatChannelEntity =
        channel.copy(
            subscribeList = (channel.subscribeList + postId).distinct(),
            channelOrderTime = maxOf(channel.channelOrderTime, channelOrderTime)
        ).keepLocalOf(channel)

    /** Unsubscribing also drops the thread's unread counts, which only subscribers receive. */
    fun getChannelWhenPostUnsubscribe(channel: ChatChannelEntity, postId: Long, channelOrderTime: Long): ChatChannelEntity {
        val unread = channel.unreadThreadMap[postId] ?: 0
        val unreadMention = channel.unreadThreadMentionMap[postId] ?: 0
        return channel.copy(
            subscribeList = channel.subscribeList - postId,
            unreadThreadMap = channel.unreadThreadMap - postId,
            unreadThreadMentionMap = channel.unreadThreadMentionMap - postId,
            unreadComment = ((channel.unreadComment ?: 0) - unread).coerceAtLeast(0),
            unreadMentionComment = ((channel.unreadMentionComment ?: 0) - unreadMention).coerceAtLeast(0),
            channelOrderTime = maxOf(channel.channelOrderTime, channelOrderTime)
        ).keepLocalOf(channel)
    }
}

/** Carries the fields that are not stored in the row over to a copy. */
internal fun ChatChannelEntity.keepLocalOf(origin: ChatChannelEntity): ChatChannelEntity = also {
    it.teamName = origin.teamName
    it.userList = origin.userList
    it.lastFailedPostAt = origin.lastFailedPostAt
}
