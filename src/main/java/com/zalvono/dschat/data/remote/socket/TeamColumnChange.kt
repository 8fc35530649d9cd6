/*
 * Applies the team value to a stored team entity, then takes the info's permission when it is
 * non-null.
 */
package com.zalvono.dschat.data.remote.socket

import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity
import com.zalvono.dschat.data.vo.chat.TeamInfoVo
import com.zalvono.dschat.data.vo.chat.TeamVo

internal class TeamColumnChange(private val teamVo: TeamVo, private val info: TeamInfoVo) : (ChatTeamEntity) -> ChatTeamEntity {
    override fun invoke(team: ChatTeamEntity): ChatTeamEntity {
        val temp = teamVo.attachToModel(team)
        // A null permission keeps the value returned by attachToModel.
        return info.permission?.let { temp.copy(permission = it) } ?: temp
    }
}
