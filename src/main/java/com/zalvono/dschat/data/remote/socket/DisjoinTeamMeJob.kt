/*
 * Sorts the team ids from a socket notice about the current user's teams into a closed set or a
 * left set. It passes both sets to the database helper and logs any failure.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.TeamDisjoinMeVo
import java.util.concurrent.CancellationException

internal fun SocketHandler.disjoinTeamMeJob(tag: String, disjoinMeVo: TeamDisjoinMeVo) {
    try {
        val closeTeamIds = mutableSetOf<Long>()
        val leaveTeamIds = mutableSetOf<Long>()
        disjoinMeVo.teamIdList.forEach { id ->
            val teamId = id.toLong()
            // isClose applies to every id, so one of the two sets stays empty, and a null isClose
            // is treated as leaving.
            if (disjoinMeVo.isClose == true) {
                closeTeamIds.add(teamId)
            } else {
                leaveTeamIds.add(teamId)
            }
        }

        // Deletion runs before leaving, so a throw from deleteTeamSet skips leaveTeamSet and is
        // only logged.
        _databaseHelper.deleteTeamSet(closeTeamIds)
        _databaseHelper.leaveTeamSet(leaveTeamIds)
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", t)
    }
}
