/*
 * Saves a schedule post from a socket payload through the collection repository; a failed model
 * conversion is turned into an exception so it is logged like other failures.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.PostScheduleVo
import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.createSchedulePostJob(
    tag: String,
    scheduleVo: PostScheduleVo,
) {
    runCatching {
        val schedule = scheduleVo.toModel()
            ?: throw IllegalArgumentException("failed to convert model")
        _collectionRepository.setSchedulePost(schedule)
    }.onFailure { error ->
        if (error is CancellationException) throw error
        Log.e(SocketHandler.TAG, "$tag failed: ", error)
    }
}
