/*
 * Groups team/user removal entries by team id and hands the map to the team member repository for
 * deletion; failures other than cancellation are logged and dropped.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log

import com.zalvono.dschat.data.vo.chat.TeamDisjoinOtherVo

import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.disjoinTeamOther(tag: String, disjoinOtherVo: TeamDisjoinOtherVo) {
    try {
        val infoList = disjoinOtherVo.infoList
        val delMap = mutableMapOf<Long, MutableList<Long>>()
        // Any null id throws before the repository call, so no part of the batch is deleted.
        infoList.forEach { info ->
            val teamId = info.teamId ?: throw IllegalArgumentException("team id is null")
            val users = delMap.getOrPut(teamId) { mutableListOf() }
            val userId = info.userId ?: throw IllegalArgumentException("user id is null")
            users.add(userId.toLong())
        }
        // Sets drop repeated pairs, so (1,5),(1,5) yields {1=[5]}.
        delMap.mapValues { (_, users) ->
            users.toSet()
        }.run {
            _teamMemberRepository.deleteTeamMemberIdMap(this)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", e)
    }
}
