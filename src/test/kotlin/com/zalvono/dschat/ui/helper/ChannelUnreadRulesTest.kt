package com.zalvono.dschat.ui.helper

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPreference
import com.zalvono.dschat.ui.state.channel.ChannelBadge
import com.zalvono.dschat.ui.state.channel.ChannelVisibility
import com.zalvono.dschat.ui.state.conversation.ConversationBadge
import com.zalvono.dschat.ui.state.conversation.ConversationVisibility
import com.zalvono.dschat.ui.state.list.BadgeIndicatorInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Unread counting of socket events and the team channel badge built from the counts. */
class ChannelUnreadRulesTest {
    private val unread = ChannelPostUnreadHelper()
    private val subscribe = ChannelThreadSubscribeHelper()
    private val channel = ChatChannelEntity(channelId = 3, type = "public", lastViewAt = 100L, lastViewCommentAt = 100L, subscribeList = listOf(50L))

    @Test
    fun postsOfOthersAfterTheLastViewCountAsUnread() {
        val other = unread.getChannelWhenPostCreated(false, channel, createAt = 200L, isFromMe = false, containMe = true)
        assertEquals(1, other.unread)
        assertEquals(1, other.unreadMention)
        assertEquals(200L, other.lastPostAt)
        val own = unread.getChannelWhenPostCreated(false, channel, createAt = 200L, isFromMe = true, containMe = false)
        assertEquals(0, own.unread ?: 0)
        // A system notice about other members raises nothing unless it mentions me.
        val ignored = unread.getChannelWhenPostCreated(true, channel, createAt = 200L, isFromMe = false, containMe = false)
        assertEquals(0, ignored.unread ?: 0)
        assertEquals(0, unread.getReadChannel(other, 300L).unread)
    }

    @Test
    fun commentsCountOnlyInSubscribedThreadsAndAreReadPerThread() {
        val subscribed = unread.getChannelWhenCommentCreated(channel, 50L, 200L, isFromMe = false, containMe = false, channelThreadSubscribeHelper = subscribe)
        assertEquals(1, subscribed.unreadComment)
        assertEquals(mapOf(50L to 1), subscribed.unreadThreadMap)
        val notSubscribed = unread.getChannelWhenCommentCreated(channel, 60L, 200L, isFromMe = false, containMe = false, channelThreadSubscribeHelper = subscribe)
        assertEquals(0, notSubscribed.unreadComment ?: 0)
        val read = unread.getReadSingleThreadChannel(subscribed, 50L, 300L)
        assertEquals(0, read.unreadComment)
        assertTrue(read.unreadThreadMap.isEmpty())
        // Deleting an unread post never drives a counter below zero.
        assertEquals(0, unread.getChannelWhenPostDeleted(false, channel, 9L, 0L, containMe = true, isUnread = true).unreadMention)
    }

    @Test
    fun badgeShowsMentionsOnlyAndMuteWins() {
        val mention = channel.copy(unread = 2, unreadMention = 1)
        assertEquals(ChannelBadge.Mention(2), ChannelBadge.fromEntity(mention))
        assertEquals(ChannelBadge.NotMention(2, false), ChannelBadge.fromEntity(channel.copy(unread = 2)))
        assertEquals(ChannelBadge.Mute(2), ChannelBadge.fromEntity(mention.copy(preference = ChannelPreference(isNotificationMute = true))))
        assertEquals(ChannelBadge.Empty(false), ChannelBadge.fromEntity(channel))
    }

    /** The tab badges sum what the lists show: a number for unread DMs and team mentions, a dot for the rest. */
    @Test
    fun tabBadgeCountsVisibleRowsOnly() {
        fun dm(c: ChatChannelEntity) = BadgeIndicatorInfo.newInstance(ConversationVisibility.newInstance(c), ConversationBadge.newInstance(c))
        fun team(c: ChatChannelEntity) = BadgeIndicatorInfo.newInstance(ChannelVisibility.newInstance(c, false, false), ChannelBadge.fromEntity(c))
        val direct = channel.copy(type = "anonymous", unread = 2, unreadComment = 1)
        val muted = direct.copy(preference = ChannelPreference(isNotificationMute = true))
        assertEquals(BadgeIndicatorInfo(badgeCount = 3, nonBadgeCount = 3),
            listOf(direct, muted.copy(unread = 3, unreadComment = 0), direct.copy(lastHideAt = 5L, unread = 9)).map(::dm).reduce(BadgeIndicatorInfo::plus))
        // In teams a mention in a thread makes a number; plain unread and muted rows only a dot.
        val mentioned = channel.copy(unread = 1, unreadComment = 1, unreadMentionComment = 1)
        assertEquals(BadgeIndicatorInfo(badgeCount = 2, nonBadgeCount = 8),
            listOf(mentioned, channel.copy(unread = 5), mentioned.copy(preference = ChannelPreference(isNotificationMute = true)), channel.copy(isStar = true, unread = 1))
                .map(::team).reduce(BadgeIndicatorInfo::plus))
    }
}
