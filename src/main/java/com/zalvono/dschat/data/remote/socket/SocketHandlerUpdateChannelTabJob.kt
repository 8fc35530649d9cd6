/*
 * Upserts the channel tab carried by a pushed update, logging any failure instead of propagating
 * it.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log

import com.zalvono.dschat.data.vo.chat.ChannelTabUpdateVo

import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.updateChannelTabJob(tag: String, updateVo: ChannelTabUpdateVo) {
    try {
        val channelTab = updateVo.channelTab
        upsertChannelTab(channelTab)
    } catch (ex: CancellationException) {
        // Rethrown so coroutine cancellation still propagates past the catch-all below.
        throw ex
    } catch (ex: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", ex)
    }
}
