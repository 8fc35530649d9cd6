/*
 * Removes a post's reminder through the handler's collection repository; a null post id or a
 * repository failure is logged with this job's tag, and coroutine cancellation is rethrown.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.PostVo
import java.util.concurrent.CancellationException

class DeleteReminderJob(
    private val handler: SocketHandler,
    private val tag: String,
    private val postVo: PostVo
) {
    suspend fun onTask() {
        try {
            val postId = requireNotNull(postVo.postId, lazyMessage = { "post id is null" })
            handler._collectionRepository.deleteRemindPost(postId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e(SocketHandler.TAG, "$tag failed: ", e)
        }
    }
}
