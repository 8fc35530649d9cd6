/*
 * Replaces the stored member list of one channel with memberList by passing both to the
 * repository's database helper.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberEntity

suspend fun ChannelMemberRepository.replaceAllMembers(
    channelId: Long,
    memberList: List<ChatChannelMemberEntity>
) {
    _databaseHelper.replaceChannelAllMemberList(channelId, memberList)
}
