/*
 * Turns failures of a suspending send, such as a closed channel, into a failed Result while
 * rethrowing cancellation.
 */
package com.zalvono.dschat.ext

import java.util.concurrent.CancellationException

import kotlinx.coroutines.channels.Channel

suspend fun <T> Channel<T>.sendSafely(element: T): Result<Unit> {
    return try {
        send(element)
        Result.success(Unit)
    } catch (ex: CancellationException) {
        throw ex
    } catch (ex: Throwable) {
        Result.failure(ex)
    }
}
