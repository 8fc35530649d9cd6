package com.zalvono.dschat.data.local.room.entity.remote

import com.zalvono.dschat.data.local.room.entity.BaseChatEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPreference
import com.zalvono.dschat.data.model.IChannelType
import com.zalvono.dschat.data.model.IRole

/**
 * Common channel fields for the channel entities.
 */
abstract class RemoteChatChannelEntity(
    val channelId: Int,
    val channelTabId: Long?,
    val creatorId: Int?,
    val name: String,
    override val type: String,
    val purpose: String,
    val lastPostAt: Long?,
    val unread: Int?,
    val unreadMention: Int?,
    val unreadComment: Int?,
    val unreadMentionComment: Int?,
    val lastHideAt: Long?,
    val lastViewAt: Long?,
    val totalMemberCount: Int?,
    val isJoined: Boolean,
    val isStar: Boolean,
    val subscribeList: List<Long>,
    val lastViewCommentAt: Long?,
    val preference: ChannelPreference,
    val unreadThreadMap: Map<Long, Int>,
    val unreadThreadMentionMap: Map<Long, Int>,
    val hideGlobalAt: Long?,
    val teamId: Long?,
    override val role: String?,
    val isSystem: Boolean,
    val createAt: Long?,
    val memberIdList: List<Int>,
) : BaseChatEntity(), IChannelType, IRole
