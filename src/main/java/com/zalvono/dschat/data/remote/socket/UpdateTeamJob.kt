/*
 * Writes a team update from the socket to the local database. It hands the database helper a
 * builder that registers one change under the team's id.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.TeamVo
import java.util.concurrent.CancellationException

internal class UpdateTeamJob(
    private val handler: SocketHandler,
    private val tag: String,
    private val teamVo: TeamVo
) {
    suspend fun execute() {
        try {
            handler._databaseHelper.setTeamColumnsChanged(
                teamIdChangedMapBuilder = UpdateTeamChanges(
                    teamId = requireNotNull(teamVo.teamId) { "team id is null" },
                    teamVo = teamVo
                )
            )
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation still reaches the caller instead of being
            // logged as a failure.
            throw e
        } catch (e: Throwable) {
            // Any other error is logged and not rethrown, so the job simply ends. This includes a
            // null team id caught by requireNotNull.
            Log.e(SocketHandler.TAG, "$tag failed: ", e)
        }
    }
}
