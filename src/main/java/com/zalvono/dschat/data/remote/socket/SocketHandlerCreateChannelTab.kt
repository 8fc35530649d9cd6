/*
 * Unwraps the channel tab from a tab-created event and hands it to the shared upsert helper.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.ChannelTabCreateVo
import java.util.concurrent.CancellationException

/**
 * Upserts the created channel tab; failures other than cancellation are logged.
 */
internal suspend fun SocketHandler.createChannelTab(tabCreateVo: ChannelTabCreateVo) {
    // Cancellation is rethrown from onFailure so the calling coroutine still stops, while every
    // other error ends at the log call.
    runCatching {
        val channelTabVo = tabCreateVo.channelTabVo
        upsertChannelTab(channelTabVo)
    }.onFailure { cause ->
        if (cause is CancellationException) throw cause
        Log.e(SocketHandler.TAG, "usr_got_s_tabs_update_02 failed: ", cause)
    }
}
