/*
 * Resumes a waiting coroutine with the given error, so the suspended caller throws it instead of
 * receiving a post.
 */
package com.zalvono.dschat.data.remote.socket

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class OneshotAwaitOnError(
    private val continuation: CancellableContinuation<ChatPostEntity>
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        continuation.resumeWithException(error)
    }
}
