/*
 * Packs a map of role info and a map of group role info, both keyed by Long, into one Pair.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.room.entity.model.TeamMemberGroupRoleInfo
import com.zalvono.dschat.data.local.room.entity.model.TeamMemberRoleInfo

class TeamMemberRepositoryGetTeamMemberMapPairFlow3 {
    /**
     * Returns both maps unchanged as first and second, without merging, filtering or checking
     * them.
     */
    suspend operator fun invoke(
        roleInfoMap: Map<Long, TeamMemberRoleInfo>,
        groupRoleInfoMap: Map<Long, TeamMemberGroupRoleInfo>
    ): Pair<Map<Long, TeamMemberRoleInfo>, Map<Long, TeamMemberGroupRoleInfo>> =
        Pair(roleInfoMap, groupRoleInfoMap)
}
