package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.PostVo
import java.util.concurrent.CancellationException

/**
 * The job of [SocketHandler] to handle the reminder related update events.
 */
internal suspend fun SocketHandler.setReminder(tag: String, postVo: PostVo) {
    try {
        upsertRemindPost(postVo)
    } catch (e: CancellationException) {
        // Rethrown so cancellation propagates; other failures are only logged and never reach the
        // caller.
        throw e
    } catch (e: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", e)
    }
}
