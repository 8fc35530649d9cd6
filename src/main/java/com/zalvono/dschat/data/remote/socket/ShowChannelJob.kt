/*
 * Handles a show-channel event by writing 0 as the channel's last hide time in the database. A
 * missing channel id is logged rather than thrown.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.ChannelVo
import java.util.concurrent.CancellationException

class ShowChannelJob(
    private val handler: SocketHandler,
    private val tag: String,
    private val channelVo: ChannelVo
) {
    fun execute() {
        try {
            val channelId = channelVo.channelId ?: throw IllegalArgumentException("channel id is null")
            // The value written is 0, whatever the channel's current hide time is.
            handler._databaseHelper.setChannelLastHideAt(channelId, 0L)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e(SocketHandler.TAG, "$tag failed: ", e)
        }
    }
}
