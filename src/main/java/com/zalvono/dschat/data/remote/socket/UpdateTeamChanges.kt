/*
 * Puts one pending update into a map of team changes, keyed by team id, for a database helper to
 * apply.
 */
package com.zalvono.dschat.data.remote.socket

import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity
import com.zalvono.dschat.data.vo.chat.TeamVo

internal class UpdateTeamChanges(
    private val teamId: Long,
    private val teamVo: TeamVo
) : (MutableMap<Long, (ChatTeamEntity) -> ChatTeamEntity>) -> Unit {
    override fun invoke(changes: MutableMap<Long, (ChatTeamEntity) -> ChatTeamEntity>) {
        // A second entry for the same team id replaces the first.
        changes[teamId] = UpdateTeamEntityChange(teamVo)
    }
}
