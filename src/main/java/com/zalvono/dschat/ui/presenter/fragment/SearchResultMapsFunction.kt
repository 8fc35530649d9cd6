/*
 * Packs the team name, user and channel maps into one Triple, in that order, so they travel
 * together.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity

class SearchResultMapsFunction {

    suspend operator fun invoke(
        teamMap: Map<Long, String>,
        userMap: Map<Int, ChatUserEntity>,
        channelMap: Map<Int, ChatChannelEntity>,
    ) = Triple(teamMap, userMap, channelMap)
}
