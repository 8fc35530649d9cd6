/*
 * Applies a channel-view event from the socket. It gives the database helper a builder that marks
 * one channel as read at the event's lastViewAt.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.ChannelVo
import java.util.concurrent.CancellationException

internal class ViewChannelJob(
    private val handler: SocketHandler,
    private val tag: String,
    private val channelVo: ChannelVo
) {
    suspend fun execute() {
        try {
            // Both values are checked while the argument is built, so a null channelId or
            // lastViewAt throws before the helper is called.
            handler._databaseHelper.setChannelColumnsChanged(
                channelIdChangedMapBuilder = ViewChannelChanges(
                    channelId = requireNotNull(channelVo.channelId) { "channel id is null" },
                    handler = handler,
                    lastViewAt = requireNotNull(channelVo.lastViewAt) { "lastViewAt is null" }
                )
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine can stop normally.
            throw e
        } catch (e: Throwable) {
            // Other failures, such as those null checks, are logged with the caller's tag and then
            // dropped.
            Log.e(SocketHandler.TAG, "$tag failed: ", e)
        }
    }
}
