/*
 * Writes a channel's star flag to the local database from a socket payload.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log

import com.zalvono.dschat.data.vo.chat.ChannelVo

import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.internalSetIsStarChannel(
    tag: String,
    channelVo: ChannelVo,
    isStar: Boolean,
) {
    try {
        val channelId = channelVo.channelId ?: throw IllegalArgumentException("channel id is null")
        _databaseHelper.setChannelStar(channelId, isStar)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the calling coroutine still stops; other errors are only
        // logged.
        throw e
    } catch (e: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", e)
    }
}
