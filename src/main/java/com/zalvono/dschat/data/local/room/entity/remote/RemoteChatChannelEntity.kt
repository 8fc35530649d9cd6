package com.zalvono.dschat.data.local.room.entity.remote

import com.zalvono.dschat.data.local.room.entity.BaseChatEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPreference
import com.zalvono.dschat.data.model.IChannelType
import com.zalvono.dschat.data.model.IRole

/**
 * Common channel fields for the channel entities.
 */
abstract class RemoteChatChannelEntity(
    open val channelId: Int,
    open val channelTabId: Long?,
    open val creatorId: Int?,
    open val name: String,
    override val type: String,
    open val purpose: String,
    open val lastPostAt: Long?,
    open val unread: Int?,
    open val unreadMention: Int?,
    open val unreadComment: Int?,
    open val unreadMentionComment: Int?,
    open val lastHideAt: Long?,
    open val lastViewAt: Long?,
    open val totalMemberCount: Int?,
    open val isJoined: Boolean,
    open val isStar: Boolean,
    open val subscribeList: List<Long>,
    open val lastViewCommentAt: Long?,
    open val preference: ChannelPreference,
    open val unreadThreadMap: Map<Long, Int>,
    open val unreadThreadMentionMap: Map<Long, Int>,
    open val hideGlobalAt: Long?,
    open val teamId: Long?,
    override val role: String?,
    open val isSystem: Boolean,
    open val createAt: Long?,
    open val memberIdList: List<Int>,
) : BaseChatEntity(), IChannelType, IRole
