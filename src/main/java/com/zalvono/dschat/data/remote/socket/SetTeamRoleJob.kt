/*
 * Applies a socket role-change event. For each member in the event it builds a member row with its
 * role info, and if that member is the current user it also writes the role onto the team itself.
 * All collected rows are upserted together at the end.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberEntity
import com.zalvono.dschat.data.vo.chat.TeamSetRoleVo
import java.util.concurrent.CancellationException

class SetTeamRoleJob(
    private val handler: SocketHandler,
    private val tag: String,
    private val setRoleVo: TeamSetRoleVo
) {
    suspend fun execute() {
        try {
            val teamId = setRoleVo.teamId ?: throw IllegalArgumentException("team id is null")
            val memberList = arrayListOf<ChatTeamMemberEntity>()
            setRoleVo.infoList.forEach { infoVo ->
                val userId = infoVo.member?.userId ?: throw IllegalArgumentException("user id is null")
                val role = infoVo.member?.role ?: throw IllegalArgumentException("role is null")
                // The current user's id is converted to Long so it can be compared with the
                // member's user id.
                if (userId == handler._preferencesHelper.myUserId.toLong()) {
                    handler._databaseHelper.setTeamRole(teamId, role)
                }
                // Members whose role info converts to null are skipped. A null user id or role
                // instead throws, which ends the loop before the upsert, although earlier team
                // role writes are already done.
                infoVo.member?.toMemberRoleInfo()?.let {
                    memberList.add(ChatTeamMemberEntity(teamId, userId, it))
                }
            }
            handler._teamMemberRepository.upsertTeamMemberList(memberList)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e(SocketHandler.TAG, "$tag failed: ", e)
        }
    }
}
