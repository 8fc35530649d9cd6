/*
 * runCatching variants that call onCancellation and then rethrow a CancellationException, so a
 * cancellation still spreads instead of becoming a failed Result. Every other Throwable, including
 * Errors, becomes a failure.
 */
package com.zalvono.dschat.ext

import java.util.concurrent.CancellationException

inline fun <R> runCatchingNonCancellation(
    onCancellation: (CancellationException) -> Unit = {},
    block: () -> R
): Result<R> {
    return try {
        Result.success(block())
    } catch (e: CancellationException) {
        onCancellation(e)
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}

/**
 * The receiver form runs block with T as this.
 */
inline fun <T, R> T.runCatchingNonCancellation(
    onCancellation: (CancellationException) -> Unit = {},
    block: T.() -> R
): Result<R> {
    return try {
        Result.success(block())
    } catch (e: CancellationException) {
        onCancellation(e)
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
