/*
 * Combines search entries with channel, team and user data: channels get team names and member
 * users, are indexed by channel id, and each search entry is then updated through the presenter.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatSearchEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity

class SearchListCombineFunction(private val presenter: SearchPresenter) {

    suspend operator fun invoke(
        searchList: List<ChatSearchEntity>,
        channelList: List<ChatChannelEntity>,
        teamIdNameMap: Map<Long, String>,
        userIdMap: Map<Int, ChatUserEntity>
    ): List<ChatSearchEntity> {
        // Channels are changed in place, so the caller's entities carry the team names and members
        // afterwards.
        channelList.forEach { channel ->
            channel.teamName = teamIdNameMap[channel.teamId] ?: ""
            channel.loadMemberUserList(userIdMap)
        }
        searchList to channelList
        // A repeated channel id keeps the later channel.
        val channelIdMap = channelList.associateBy { it.channelId }
        return searchList.map { with(presenter) { it.updateSearchAttribute(channelIdMap, userIdMap) } }
    }
}
