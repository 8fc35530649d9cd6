/*
 * Suspends the calling coroutine until the wrapped Observable emits its first user-list value,
 * then resumes with that value or with the stream's error.
 */
package com.zalvono.dschat.data.account

import com.zalvono.dschat.data.vo.chat.data.UserListAllData
import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class OneshotAwaitSuspendLambda(
    private val observable: Observable<UserListAllData>
) {

    suspend operator fun invoke(): UserListAllData = suspendCancellableCoroutine { continuation ->
        val disposable = observable
            .firstOrError()
            .subscribe({
                continuation.resume(it)
            }, {
                continuation.resumeWithException(it)
            })
        // Cancelling the coroutine disposes the subscription, so nothing is delivered to a caller
        // that has stopped waiting.
        continuation.invokeOnCancellation {
            disposable.dispose()
        }
    }
}
