/*
 * Upserts the member groups carried by a creation event under the event's team id, and logs any
 * failure other than cancellation.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log

import com.zalvono.dschat.data.vo.chat.TeamMemberGroupCreateVo

import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.createTeamMemberGroupJob(tag: String, createVo: TeamMemberGroupCreateVo) {
    try {
        // Missing fields throw, so the catch below logs them under the caller's tag.
        val teamId = createVo.commonVo?.teamId ?: throw IllegalArgumentException("team id is null")
        val data = createVo.data ?: throw IllegalArgumentException("data is null")
        upsertTeamMemberGroupList(teamId, data.infoList)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", e)
    }
}
