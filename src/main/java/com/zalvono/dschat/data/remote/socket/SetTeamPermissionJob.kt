/*
 * Applies a team-wide permission payload to the stored team with that id, passing the entity
 * rewrite to SetTeamPermissionTransform.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.PermissionTeamVo
import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.setTeamPermissionJob(tag: String, permissionVo: PermissionTeamVo) {
    runCatching {
        val teamId = permissionVo.teamId ?: throw IllegalArgumentException("team id is null")
        _databaseHelper.setTeamColumnsChanged {
            // Unlike the member job, this write has no user check.
            put(teamId, SetTeamPermissionTransform(permissionVo))
        }
    }.onFailure {
        // cancellation must propagate instead of being logged
        if (it is CancellationException) throw it
        Log.e(SocketHandler.TAG, "$tag failed: ", it)
    }
}
