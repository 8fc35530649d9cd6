/*
 * Sets or clears a locally stored channel's global-hide time: the channel is read from the
 * database, given a new hide time and written back.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log

import com.zalvono.dschat.data.vo.chat.ChannelGlobalHideVo

import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.internalSetIsGlobalHideChannel(
    tag: String,
    channelGlobalHideVo: ChannelGlobalHideVo,
    isGlobalHide: Boolean,
) {
    try {
        val channelId = channelGlobalHideVo.channelId ?: throw IllegalArgumentException("channel id is null")
        // A channel absent from the database is logged, not created.
        val localChannel = _databaseHelper.queryChannel(channelId) ?: throw IllegalArgumentException("database channel is null")
        // Hiding stamps the current epoch millis; unhiding stores 0.
        val updateTime = if (isGlobalHide) System.currentTimeMillis() else 0L
        _databaseHelper.setChannel(localChannel.updateHideGlobalAt(updateTime))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", e)
    }
}
