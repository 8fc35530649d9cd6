/*
 * Applies a channel permission update from a socket event to the stored permission for that
 * channel. It loads the existing permission, or a default ChannelPermission when none is stored,
 * lets the incoming value merge onto it through attachToModel, and upserts the result. A missing
 * channel id or any other non-cancellation failure writes nothing and is only logged under the
 * caller's tag.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.local.room.entity.ChatChannelPermissionEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPermission
import com.zalvono.dschat.data.vo.chat.PermissionChannelVo
import java.util.concurrent.CancellationException

/**
 * The job of [SocketHandler] to handle the channel permission related update events.
 */
internal suspend fun SocketHandler.setChannelPermission(tag: String, permissionVo: PermissionChannelVo) {
    try {
        val channelId = permissionVo.channelId ?: throw IllegalArgumentException("channel id is null")
        val entity = _channelPermissionRepository.getChannelPermission(channelId.toLong())
        val permission = entity?.permission ?: ChannelPermission()
        val permissionEntity = ChatChannelPermissionEntity(
            channelId = channelId.toLong(),
            permission = permissionVo.attachToModel(permission)
        )
        _channelPermissionRepository.upsertChannelPermission(permissionEntity)
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation still propagates instead of being swallowed by
        // the catch-all below.
        throw e
    } catch (e: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", e)
    }
}
