/*
 * Updates the stored team's permission from a member permission payload, but only when the
 * payload's user id equals the current user's id; changes for other members are dropped silently.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.PermissionMemberTeamVo
import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.setTeamMemberPermissionJob(tag: String, permissionMemberVo: PermissionMemberTeamVo) {
    runCatching {
        val teamId = permissionMemberVo.teamId ?: throw IllegalArgumentException("team id is null")
        val userId = permissionMemberVo.userId ?: throw IllegalArgumentException("user id is null")
        // Both ids are already non-null here, so a mismatch simply skips the write.
        if (_preferencesHelper.myUserId == userId) {
            _databaseHelper.setTeamColumnsChanged {
                // The lambda gets the stored team and returns a copy whose permission
                // attachToModel builds from the current one.
                put(teamId) { team ->
                    team.copy(permission = permissionMemberVo.attachToModel(team.permission))
                }
            }
        }
    }.onFailure {
        // cancellation must propagate instead of being logged
        if (it is CancellationException) throw it
        Log.e(SocketHandler.TAG, "$tag failed: ", it)
    }
}
