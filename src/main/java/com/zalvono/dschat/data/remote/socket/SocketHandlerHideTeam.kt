/*
 * Stores a team's lastHideAt from a socket payload in the local database, logging any error except
 * cancellation instead of throwing it.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log

import com.zalvono.dschat.data.vo.chat.TeamVo

import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.hideTeam(tag: String, teamVo: TeamVo) {
    try {
        // A missing team id or lastHideAt aborts before the write.
        val teamId = teamVo.teamId ?: throw IllegalArgumentException("team id is null")
        val lastHideAt = teamVo.lastHideAt ?: throw IllegalArgumentException("lastHideAt is null")

        _databaseHelper.setTeamLastHideAt(teamId, lastHideAt)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", e)
    }
}
