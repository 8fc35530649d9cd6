/*
 * Upserts a reminder post from a socket event, logging failures under the caller's tag and
 * rethrowing cancellation so the coroutine still stops.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.PostVo
import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.createReminderJob(tag: String, postVo: PostVo) {
    runCatching { upsertRemindPost(postVo) }
        .onFailure { error ->
            if (error is CancellationException) throw error
            Log.e(SocketHandler.TAG, "$tag failed: ", error)
        }
}
