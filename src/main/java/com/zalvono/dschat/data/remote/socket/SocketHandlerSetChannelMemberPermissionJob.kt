/*
 * Applies a member permission event to the stored channel permission only when the event's user is
 * the current user, ignoring events for anyone else. The stored permission, or a default
 * ChannelPermission if none is stored, goes through attachToModel, and the result is upserted for
 * that channel.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.local.room.entity.ChatChannelPermissionEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPermission
import com.zalvono.dschat.data.vo.chat.PermissionMemberChannelVo
import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.setChannelMemberPermissionJob(
    tag: String,
    permissionMemberVo: PermissionMemberChannelVo
) {
    try {
        val channelId = requireNotNull(permissionMemberVo.channelId) { "channel id is null" }
        val userId = requireNotNull(permissionMemberVo.userId) { "user id is null" }
        val myUserId = _preferencesHelper.myUserId

        if (myUserId == userId) {
            val origin = _channelPermissionRepository.getChannelPermission(channelId.toLong())?.permission

            val channelPermission = permissionMemberVo.attachToModel(
                permission = origin ?: ChannelPermission()
            )

            _channelPermissionRepository.upsertChannelPermission(
                ChatChannelPermissionEntity(
                    channelId = channelId.toLong(),
                    permission = channelPermission
                )
            )
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown; every other error, including a null channel or user id, is
        // logged and dropped.
        throw e
    } catch (e: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", e)
    }
}
