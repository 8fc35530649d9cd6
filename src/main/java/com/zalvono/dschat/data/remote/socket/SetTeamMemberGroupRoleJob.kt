/*
 * Applies a team member group role change from a socket payload by upserting the payload's info
 * list for its team; failures except cancellation are logged.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.TeamMemberGroupSetRoleVo
import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.setTeamMemberGroupRoleJob(tag: String, setRoleVo: TeamMemberGroupSetRoleVo) {
    runCatching {
        // A missing commonVo or team id throws, and onFailure only logs it, so nothing is written.
        val teamId = setRoleVo.commonVo?.teamId ?: throw IllegalArgumentException("team id is null")
        val data = setRoleVo.data ?: throw IllegalArgumentException("data is null")
        upsertTeamMemberGroupList(teamId, data.infoList)
    }.onFailure {
        // cancellation must propagate instead of being logged
        if (it is CancellationException) throw it
        Log.e(SocketHandler.TAG, "$tag failed: ", it)
    }
}
