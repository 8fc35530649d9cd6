/*
 * Removes a team's member groups listed in a socket delete payload from the team member
 * repository, logging any failure under the caller's tag.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.TeamMemberGroupDeleteVo
import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.runDeleteTeamMemberGroupJob(tag: String, deleteVo: TeamMemberGroupDeleteVo) {
    runCatching {
        val teamId = requireNotNull(deleteVo.commonVo?.teamId) { "team id is null" }
        // Null group ids are dropped, and duplicates collapse into the set.
        val groupIds = requireNotNull(deleteVo.data) { "data is null" }
            .infoList
            .mapNotNull { it.groupId }
            .toSet()

        _teamMemberRepository.deleteTeamGroupIdMap(mapOf(teamId to groupIds))
    }.onFailure {
        if (it is CancellationException) throw it
        Log.e(SocketHandler.TAG, "$tag failed: ", it)
    }
}
