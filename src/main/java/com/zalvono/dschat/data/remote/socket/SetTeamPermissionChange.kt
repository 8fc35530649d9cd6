/*
 * Acts as a function object that, when invoked, stores a SetTeamPermissionTransform for the given
 * permission in the map under this team's id, so each team has at most one pending transform.
 */
package com.zalvono.dschat.data.remote.socket

import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity
import com.zalvono.dschat.data.vo.chat.PermissionTeamVo

/**
 * Registers the team permission update for the given team.
 */
class SetTeamPermissionChange(private val teamId: Long, private val permissionVo: PermissionTeamVo) :
        (MutableMap<Long, (ChatTeamEntity) -> ChatTeamEntity>) -> Unit {

    override fun invoke(columnsChanged: MutableMap<Long, (ChatTeamEntity) -> ChatTeamEntity>) {
        // A later change for the same team id overwrites the earlier entry instead of combining
        // with it.
        columnsChanged[teamId] = SetTeamPermissionTransform(permissionVo)
    }

}
