/*
 * Suspends the caller until the observable's first MeetingLink arrives, then returns it or
 * rethrows the stream's error.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.data.model.meet.MeetingLink
import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun Observable<MeetingLink>.createMeetingLinkAwait(): MeetingLink = suspendCancellableCoroutine { cont ->
    val disposable = firstOrError().subscribe(cont::resume, cont::resumeWithException)
    // Cancelling the coroutine disposes the subscription, so the upstream stops.
    cont.invokeOnCancellation { disposable.dispose() }
}
