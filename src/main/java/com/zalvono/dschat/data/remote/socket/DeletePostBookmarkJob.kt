/*
 * Deletes the bookmark named by a socket payload through the handler's bookmark repository, and
 * logs any failure, including a null bookmark id, with this job's tag.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.PostBookmarkDeleteVo
import java.util.concurrent.CancellationException

class DeletePostBookmarkJob(
    private val handler: SocketHandler,
    private val tag: String,
    private val deleteVo: PostBookmarkDeleteVo
) {

    suspend fun onTask() {
        try {
            val bookmarkId = requireNotNull(deleteVo.bookmarkId, lazyMessage = { "bookmark id is null" })
            handler._bookmarkRepository.deleteBookmark(bookmarkId)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being logged as a failure
            // below.
            throw e
        } catch (e: Throwable) {
            Log.e(SocketHandler.TAG, "$tag failed: ", e)
        }
    }
}
