/*
 * Deletes a channel tab only when the deletion event names the current user, and logs missing
 * fields or repository errors instead of throwing them.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log

import com.zalvono.dschat.data.vo.chat.ChannelTabDeleteVo

import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.deleteChannelTabJob(tag: String, deleteVo: ChannelTabDeleteVo) {
    try {
        val userId = deleteVo.userId ?: throw IllegalArgumentException("user id is null")
        // Events for other users end the job quietly, before channelTabId is checked.
        if (_preferencesHelper.myUserId != userId) {
            return
        }
        val channelTabId = deleteVo.channelTabId ?: throw IllegalArgumentException("channelTabId is null")
        _channelTabRepository.deleteChannelTab(channelTabId)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", e)
    }
}
