/*
 * Builds a team's member list from its user and group role maps, using the same presenter helpers
 * as the public or private channel path. Users and groups are resolved separately, concatenated,
 * then handed on for ordering.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatGroupEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity
import com.zalvono.dschat.data.local.room.entity.model.TeamMemberGroupRoleInfo
import com.zalvono.dschat.data.local.room.entity.model.TeamMemberRoleInfo
import com.zalvono.dschat.ui.state.user.MemberInfo

class TeamMemberListBuilder(
    private val presenter: MemberPresenter
) {

    fun build(
        roleList: Pair<Map<Long, TeamMemberRoleInfo>, Map<Long, TeamMemberGroupRoleInfo>>,
        userMap: Map<Int, ChatUserEntity>,
        groupMap: Map<Long, ChatGroupEntity>,
        userLicenseMap: Map<Long, ChatUserLicenseEntity>
    ): List<MemberInfo> {
        // Take users and groups
        val (userMemberRoleMap, groupMemberRoleMap) = roleList
        val userList = presenter.getChannelOrTeamMemberList(userMemberRoleMap, userMap, userLicenseMap)
        val groupList = presenter.getChannelOrTeamMemberGroupList(groupMemberRoleMap, groupMap)
        // The merged list goes to partitionAndSortOwnerAndMemberByName as one list, so users and
        // groups are ordered together rather than per kind.
        return presenter.partitionAndSortOwnerAndMemberByName(userList + groupList)
    }
}
