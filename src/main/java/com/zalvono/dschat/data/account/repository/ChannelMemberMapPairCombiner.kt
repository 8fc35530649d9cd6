/*
 * Bundles a Long-keyed member role map and group role map into one Pair, passing both through
 * unchanged.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberGroupRoleInfo
import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberRoleInfo

internal class ChannelMemberMapPairCombiner {
    /**
     * As an operator invoke, an instance is called like a function.
     */
    suspend operator fun invoke(
        channelMemberRoleInfoMap: Map<Long, ChannelMemberRoleInfo>,
        channelMemberGroupRoleInfoMap: Map<Long, ChannelMemberGroupRoleInfo>,
    ): Pair<Map<Long, ChannelMemberRoleInfo>, Map<Long, ChannelMemberGroupRoleInfo>> {
        return Pair(channelMemberRoleInfoMap, channelMemberGroupRoleInfoMap)
    }
}
