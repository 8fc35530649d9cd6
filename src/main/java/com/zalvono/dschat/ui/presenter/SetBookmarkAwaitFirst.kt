package com.zalvono.dschat.ui.presenter

import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Await the first emission of an Observable<Boolean> as a suspendable value.
 *
 * An error from the observable resumes the caller with that failure.
 * `invokeOnCancellation` disposes the RxJava subscription when the
 * surrounding coroutine is cancelled.
 */
class SetBookmarkAwaitFirst(private val observable: Observable<Boolean>) {

    /**
     * firstOrError turns a source that completes without emitting into a NoSuchElementException
     * failure, so the awaiting caller is resumed rather than left suspended.
     */
    suspend fun await(): Boolean = suspendCancellableCoroutine { cont ->
        val disposable = observable.firstOrError().subscribe(
            { result -> cont.resume(result) },
            { e -> cont.resumeWithException(e) }
        )
        cont.invokeOnCancellation { disposable.dispose() }
    }
}
