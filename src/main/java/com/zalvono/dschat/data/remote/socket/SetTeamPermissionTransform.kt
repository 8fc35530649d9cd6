/*
 * A function object that rewrites a team entity's permission from a team permission payload.
 */
package com.zalvono.dschat.data.remote.socket

import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity
import com.zalvono.dschat.data.vo.chat.PermissionTeamVo

class SetTeamPermissionTransform(
    private val permissionVo: PermissionTeamVo,
) : (ChatTeamEntity) -> ChatTeamEntity {
    /**
     * copy keeps every other column of the entity as it was.
     */
    override fun invoke(team: ChatTeamEntity) = team.copy(
        permission = permissionVo.attachToModel(team.permission)
    )
}
