package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.ChannelVo
import java.util.concurrent.CancellationException

/**
 * Stores the created channel in the local database; failures other than cancellation are logged.
 */
internal suspend fun SocketHandler.createChannel(channelVo: ChannelVo) {
     // runCatching also catches coroutine cancellation, so onFailure rethrows
     // CancellationException; every other failure is logged and swallowed.
     runCatching {
            _databaseHelper.setChannel(channelVo.toChatChannelEntity())

    }.onFailure { cause ->
        if (cause is CancellationException) throw cause
        Log.e(SocketHandler.TAG, "usr_did_nt_get_a_lite_channel failed: ", cause)
    }
}
