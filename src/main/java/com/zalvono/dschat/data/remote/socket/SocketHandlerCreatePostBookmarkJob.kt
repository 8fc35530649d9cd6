/*
 * Converts a socket bookmark payload to an entity model and upserts it; failures other than
 * cancellation are logged with the caller's tag, not thrown.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.PostBookmarkCreateVo
import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.createPostBookmarkJob(
    tag: String,
    createVo: PostBookmarkCreateVo,
) {
    runCatching {
        // A null inner bookmark throws here, so nothing is stored and the failure is only logged.
        val postBookmarkVo = requireNotNull(createVo.postBookmarkVo) {
            "postBookmarkVo is null"
        }
        val bookmark = postBookmarkVo.toChatBookmarkEntityModel()
        _bookmarkRepository.upsertBookmark(bookmark)
    }.onFailure { error ->
        if (error is CancellationException) throw error
        Log.e(SocketHandler.TAG, "$tag failed: ", error)
    }
}
