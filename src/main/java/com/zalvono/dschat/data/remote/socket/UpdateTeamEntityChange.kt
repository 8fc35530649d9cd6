/*
 * Turns a stored team entity into its updated form by passing it to the held TeamVo's
 * attachToModel.
 */
package com.zalvono.dschat.data.remote.socket

import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity
import com.zalvono.dschat.data.vo.chat.TeamVo

internal class UpdateTeamEntityChange(
    private val teamVo: TeamVo
) : (ChatTeamEntity) -> ChatTeamEntity {
    override fun invoke(team: ChatTeamEntity): ChatTeamEntity {
        return teamVo.attachToModel(team)
    }
}
