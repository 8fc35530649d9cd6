/*
 * Applies the current user's channel join in order: save the sent user, pass per-channel updates
 * to the database helper, then upsert channel permissions. Any failure other than cancellation is
 * logged and swallowed, so the steps after it are skipped.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.local.room.entity.ChatChannelPermissionEntity
import com.zalvono.dschat.data.vo.chat.ChannelJoinMeVo
import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.joinChannelMeJob(tag: String, joinMeVo: ChannelJoinMeVo) {
    try {
        // 1. Save user
        joinMeVo.user?.toChatUserEntity()?.let { _databaseHelper.insertOrUpdateUser(it) }
        // 2. Modify channel columns
        _databaseHelper.setChannelColumnsChanged(ChannelColumnsChanged(joinMeVo))
        // 3. Save channels permission
        joinMeVo.infoList.map { info ->
            val channelVo = requireNotNull(info.channel) { "channel id null" }
            val channelId = requireNotNull(channelVo.channelId) { "channel id is null" }
            // Infos without a permission yield null and are dropped by filterNotNull, so only
            // channels with a permission are upserted.
            val permission = info.permission ?: return@map null
            ChatChannelPermissionEntity(channelId.toLong(), permission)
        }.filterNotNull().let { _channelPermissionRepository.upsertChannelPermissionList(it) }
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", t)
    }
}
