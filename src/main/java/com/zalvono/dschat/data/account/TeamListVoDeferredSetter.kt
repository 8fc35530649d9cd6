/*
 * A suspending consumer that passes a TeamListVo to TeamEntry.setTeamData on the TeamEntry fixed
 * at construction.
 */
package com.zalvono.dschat.data.account

import com.zalvono.dschat.data.account.entry.TeamEntry
import com.zalvono.dschat.data.vo.chat.TeamListVo

internal class TeamListVoDeferredSetter(
    private val teamEntry: TeamEntry
) : suspend (TeamListVo) -> Unit {

    override suspend operator fun invoke(teamListVo: TeamListVo) =
        teamEntry.setTeamData(teamListVo)
}
