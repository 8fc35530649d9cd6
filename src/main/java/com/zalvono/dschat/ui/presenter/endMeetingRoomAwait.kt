/*
 * Suspends until the Boolean observable first emits and returns that value; any later emissions
 * are ignored.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun Observable<Boolean>.endMeetingRoomAwait(): Boolean = suspendCancellableCoroutine { cont ->
    val disposable = firstOrError().subscribe(cont::resume, cont::resumeWithException)
    cont.invokeOnCancellation { disposable.dispose() }
}
