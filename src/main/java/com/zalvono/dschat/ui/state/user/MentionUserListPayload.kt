/*
 * Pairs users who can be mentioned with the ids of users not in the channel.
 */
package com.zalvono.dschat.ui.state.user

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity

data class MentionUserListPayload(
    val notInChannelUserIdList: List<Int>,
    val userMentionList: List<ChatUserEntity>
)
