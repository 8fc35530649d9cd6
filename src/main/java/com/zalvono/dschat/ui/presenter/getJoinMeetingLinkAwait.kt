/*
 * Awaits the first MeetingLink from the observable inside a coroutine, turning an Rx error into a
 * thrown exception.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.data.model.meet.MeetingLink
import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun Observable<MeetingLink>.getJoinMeetingLinkAwait(): MeetingLink = suspendCancellableCoroutine { cont ->
    val disposable = firstOrError().subscribe(cont::resume, cont::resumeWithException)
    // Disposing on cancellation unsubscribes from the upstream.
    cont.invokeOnCancellation { disposable.dispose() }
}
