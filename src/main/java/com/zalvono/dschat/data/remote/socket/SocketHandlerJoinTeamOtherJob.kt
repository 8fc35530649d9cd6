/*
 * Maps each join entry to a team member entity and upserts the list in one repository call; a
 * missing team id, user id or role info throws before any write, and the failure is logged with
 * the caller's tag.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberEntity
import com.zalvono.dschat.data.vo.chat.TeamJoinOtherVo
import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.joinTeamOtherJob(
    tag: String,
    joinOtherVo: TeamJoinOtherVo
) {
    try {
        joinOtherVo.infoList.map { vo ->
            ChatTeamMemberEntity(
                teamId = requireNotNull(vo.data?.teamId) { "team id is null" },
                userId = requireNotNull(vo.memberVo?.userId) { "user id is null" },
                info = requireNotNull(vo.memberVo?.toMemberRoleInfo()) { "info is null" }
            )
        }.let { chatTeamMemberEntityList ->
            _teamMemberRepository.upsertTeamMemberList(chatTeamMemberEntityList)
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation isn't swallowed by the broad catch below.
        throw e
    } catch (e: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", e)
    }
}
