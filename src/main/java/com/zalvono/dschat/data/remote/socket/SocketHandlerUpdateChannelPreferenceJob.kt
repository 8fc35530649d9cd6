/*
 * Applies a pushed preference change to a stored channel: it reads the channel, copies it with the
 * converted preferences and writes it back, logging failures rather than throwing them.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log

import com.zalvono.dschat.data.vo.chat.ChannelPreferenceVo

import java.util.concurrent.CancellationException

internal fun SocketHandler.updateChannelPreferenceJob(tag: String, data: ChannelPreferenceVo.Data) {
    try {
        val channelId = data.channelId ?: throw IllegalArgumentException("channel id is null")
        val preferences = data.preferences ?: throw IllegalArgumentException("preference is null")
        // A missing id, missing preferences or a channel absent from the database throws here and
        // ends up only in the log.
        val databaseChannel = _databaseHelper.queryChannel(channelId) ?: throw IllegalArgumentException("database channel is null")
        val newDatabaseChannel = databaseChannel.copy(preference = preferences.toModel())
        _databaseHelper.setChannel(newDatabaseChannel)
    } catch (ex: CancellationException) {
        throw ex
    } catch (ex: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", ex)
    }
}
