/*
 * Builds, for each info in the team join payload, a map entry from team id to a TeamColumnChange.
 */
package com.zalvono.dschat.data.remote.socket

import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity
import com.zalvono.dschat.data.vo.chat.TeamJoinMeVo

internal class TeamColumnsChanged(private val joinMeVo: TeamJoinMeVo) : (MutableMap<Long, (ChatTeamEntity) -> ChatTeamEntity>) -> Unit {
    override fun invoke(columns: MutableMap<Long, (ChatTeamEntity) -> ChatTeamEntity>) {
        joinMeVo.infoList.forEach { info ->
            val teamVo = requireNotNull(info.team) { "team is null" }
            val teamId = requireNotNull(teamVo.teamId) { "team id is null" }
            // A repeated team id overwrites the earlier entry.
            columns[teamId] = TeamColumnChange(teamVo, info)
        }
    }
}
