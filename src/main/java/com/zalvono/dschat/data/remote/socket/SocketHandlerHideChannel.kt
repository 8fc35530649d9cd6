/*
 * Stores a channel's lastHideAt from a socket payload in the local database; errors are logged
 * rather than thrown, except cancellation.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log

import com.zalvono.dschat.data.vo.chat.ChannelVo

import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.hideChannel(tag: String, data: ChannelVo) {
    try {
        // A missing channel id or lastHideAt skips the write entirely.
        val channelId = data.channelId ?: throw IllegalArgumentException("channel id is null")
        val lastHideAt = data.lastHideAt ?: throw IllegalArgumentException("lastHideAt is null")

        _databaseHelper.setChannelLastHideAt(channelId, lastHideAt)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", e)
    }
}
