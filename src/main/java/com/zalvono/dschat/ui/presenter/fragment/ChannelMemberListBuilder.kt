/*
 * Turns a channel's user and group role maps into the member list shown for it, and picks the
 * shape by channel kind. Public or private channels list both users and groups, passed through the
 * owner/member partition and name sort. Group channels list only activated human users, each
 * flagged for the given edit mode. Any other channel lists every known user, sorted by name only.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatGroupEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberGroupRoleInfo
import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberRoleInfo
import com.zalvono.dschat.data.model.isGroup
import com.zalvono.dschat.data.model.isPublicOrPrivate
import com.zalvono.dschat.ui.state.user.MemberInfo

class ChannelMemberListBuilder(
    private val channel: ChatChannelEntity,
    private val presenter: MemberPresenter
) {

    fun build(
        roleList: Pair<Map<Long, ChannelMemberRoleInfo>, Map<Long, ChannelMemberGroupRoleInfo>>,
        mode: MemberPresenter.EditMode,
        userMap: Map<Int, ChatUserEntity>,
        groupMap: Map<Long, ChatGroupEntity>,
        userLicenseMap: Map<Long, ChatUserLicenseEntity>
    ): List<MemberInfo> {
        // Take users and groups
        val (userMemberRoleMap, groupMemberRoleMap) = roleList
        // Branches are tested in order, so a channel that satisfies isPublicOrPrivate never
        // reaches the isGroup branch.
        return when {
            channel.isPublicOrPrivate -> {
                // Users and groups are built separately by the presenter helpers, then
                // concatenated so that a single partition-and-sort call orders them together.
                val userList = presenter.getChannelOrTeamMemberList(userMemberRoleMap, userMap, userLicenseMap)
                val groupList = presenter.getChannelOrTeamMemberGroupList(groupMemberRoleMap, groupMap)
                presenter.partitionAndSortOwnerAndMemberByName(userList + groupList)
            }

            channel.isGroup -> {
                // The role value is not read here. Each Long key is narrowed with toInt to match
                // userMap's Int keys, and uids missing from userMap are dropped. Users failing
                // isUserActivatedHuman are also skipped. For example, three role entries, one with
                // an unknown uid and one not activated, yield a one-item list.
                userMemberRoleMap
                    .mapNotNull { (uid, role) ->
                        userMap[uid.toInt()]
                            ?.takeIf { presenter._userStatusHelper.isUserActivatedHuman(it, userLicenseMap) }
                            ?.let { MemberInfo.User.newInstance(it, presenter.isUserSelected(mode, it.userId)) }
                    }
                    .let { presenter.sortByName(it) }
            }

            else -> {
                // Every user found in userMap is included whatever its role, with null passed for
                // selection, so mode has no effect on this branch.
                val userList = userMemberRoleMap
                    .mapNotNull { (uid, role) ->
                        userMap[uid.toInt()]?.let { MemberInfo.User.newInstance(it, null) }
                    }

                presenter.sortByName(userList)
            }
        }
    }
}
