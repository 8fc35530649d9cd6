/*
 * Forwards a channel update event to the database helper as a ChannelColumnsUpdate. A missing
 * channel id is logged rather than thrown.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.ChannelVo
import java.util.concurrent.CancellationException

class UpdateChannelJob(
    private val handler: SocketHandler,
    private val tag: String,
    private val channelVo: ChannelVo
) {
    fun execute() {
        try {
            val channelId = channelVo.channelId ?: throw IllegalArgumentException("channel id is null")
            // The whole incoming vo is passed along with the id, not only the fields that changed.
            handler._databaseHelper.setChannelColumnsChanged(ChannelColumnsUpdate(channelId, channelVo))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e(SocketHandler.TAG, "$tag failed: ", e)
        }
    }
}
