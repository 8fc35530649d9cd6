/*
 * Replaces all stored member groups of one channel with the given list by passing both to the
 * repository's database helper.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberGroupEntity

suspend fun ChannelMemberRepository.replaceAllMemberGroups(
    channelId: Long,
    memberGroupList: List<ChatChannelMemberGroupEntity>
) {
    _databaseHelper.replaceChannelAllMemberGroupList(channelId, memberGroupList)
}
