/*
 * Saves a received team as a chat team entity, logging any failure other than cancellation instead
 * of propagating it.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log

import com.zalvono.dschat.data.vo.chat.TeamVo

import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.createTeamJob(tag: String, teamVo: TeamVo) {
    try {
        _databaseHelper.setTeam(teamVo.toChatTeamEntity())
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation still propagates.
        throw e
    } catch (e: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", e)
    }
}
