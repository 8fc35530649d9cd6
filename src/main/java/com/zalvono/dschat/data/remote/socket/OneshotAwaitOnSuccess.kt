/*
 * Resumes a waiting coroutine with the first post received, which the suspended caller then gets
 * as its return value.
 */
package com.zalvono.dschat.data.remote.socket

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class OneshotAwaitOnSuccess(
    private val continuation: CancellableContinuation<ChatPostEntity>
) : (ChatPostEntity) -> Unit {

    override fun invoke(post: ChatPostEntity) {
        continuation.resume(post)
    }
}
