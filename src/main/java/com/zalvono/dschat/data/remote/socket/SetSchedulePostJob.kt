/*
 * Turns a scheduled-post socket payload into a model, stores it through the collection repository,
 * then posts a PostUpdateEvent.SchedulePost on the default EventBus; any failure except
 * cancellation is logged under the caller's tag.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.event.PostUpdateEvent
import com.zalvono.dschat.data.vo.chat.PostScheduleVo
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.setSchedulePostJob(tag: String, postScheduleVo: PostScheduleVo) {
    runCatching {
        // A null conversion result becomes an exception, so neither the store nor the event
        // happens.
        val schedulePost = postScheduleVo.toModel() ?: throw IllegalArgumentException("failed to convert model")
        _collectionRepository.setSchedulePost(schedulePost)
        // Posted only after setSchedulePost returns without throwing, so subscribers never hear of
        // a post that failed to store.
        EventBus.getDefault().post(PostUpdateEvent.SchedulePost(schedulePost))
    }.onFailure {
        // cancellation must propagate instead of being logged
        if (it is CancellationException) throw it
        Log.e(SocketHandler.TAG, "$tag failed: ", it)
    }
}
