/*
 * Deletes a scheduled post by the cronjob id nested in its payload and announces it on EventBus;
 * errors are logged with this job's tag.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.event.PostDeleteEvent
import com.zalvono.dschat.data.vo.chat.PostScheduleDeleteVo
import java.util.concurrent.CancellationException
import org.greenrobot.eventbus.EventBus

class DeleteSchedulePostJob(
    private val handler: SocketHandler,
    private val tag: String,
    private val deleteVo: PostScheduleDeleteVo
) {

    suspend fun onTask() {
        try {
            // A null data object and a null cronjob id both fail here with the same message.
            val cronjobId =
                requireNotNull(deleteVo.data?.cronjobId, lazyMessage = { "cronjob id is null" })
            handler._collectionRepository.deleteSchedulePost(cronjobId)
            // Posted only after the repository delete returns, so subscribers never hear of a
            // deletion that threw.
            EventBus.getDefault().post(PostDeleteEvent.Schedule(cronjobId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e(SocketHandler.TAG, "$tag failed: ", e)
        }
    }
}
