/*
 * Handles a show-team event by writing 0 as the team's last hide time in the database. A missing
 * team id is logged rather than thrown.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.TeamVo
import java.util.concurrent.CancellationException

class ShowTeamJob(
    private val handler: SocketHandler,
    private val tag: String,
    private val teamVo: TeamVo
) {
    fun execute() {
        try {
            val teamId = teamVo.teamId ?: throw IllegalArgumentException("team id is null")
            // The value written is 0, whatever the team's current hide time is.
            handler._databaseHelper.setTeamLastHideAt(teamId, 0L)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e(SocketHandler.TAG, "$tag failed: ", e)
        }
    }
}
