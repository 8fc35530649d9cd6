/*
 * Applies a channel role update from a socket event by building one member row for each entry in
 * the event's info list. When an entry concerns the current user, the new role is also recorded
 * through the database helper. Rows are collected and upserted in one batch after the loop. A
 * missing channel id, user id or role aborts the loop before that batch is written, and the error
 * is only logged.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberEntity
import com.zalvono.dschat.data.vo.chat.ChannelSetRoleVo
import java.util.concurrent.CancellationException

/**
 * The job of [SocketHandler] to handle the channel role related update events.
 */
internal suspend fun SocketHandler.setChannelRole(tag: String, setRoleVo: ChannelSetRoleVo) {
    try {
        val channelId = setRoleVo.channelId ?: throw IllegalArgumentException("channel id is null")
        val memberInfoList = mutableListOf<ChatChannelMemberEntity>()
        setRoleVo.infoList.forEach { info ->
            val userId = info.member?.userId ?: throw IllegalArgumentException("user id is null")
            val role = info.member?.role ?: throw IllegalArgumentException("role is null")
            if (userId == _preferencesHelper.myUserId.toLong()) {
                _databaseHelper.setChannelRole(channelId.toInt(), role)
            }
            // Entries whose member info yields null are left out of the batch, though the own-role
            // update above has already run for them.
            val permissionVo = info.member?.toMemberRoleInfo()
            permissionVo?.let {
                memberInfoList.add(
                    ChatChannelMemberEntity(
                        channelId = channelId,
                        userId = userId,
                        info = permissionVo
                    )
                )
            }
        }
        _channelMemberRepository.upsertChannelMemberList(memberInfoList)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", e)
    }
}
