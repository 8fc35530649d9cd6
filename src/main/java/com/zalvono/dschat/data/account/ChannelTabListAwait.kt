/*
 * Turns an RxJava Observable of channel tabs paired with user tabs into a suspend call that
 * returns the first pair it emits.
 */
package com.zalvono.dschat.data.account

import com.zalvono.dschat.data.local.room.entity.ChatChannelTabEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserTabEntity
import io.reactivex.Observable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun Observable<Pair<List<ChatChannelTabEntity>, List<ChatUserTabEntity>>>.awaitChannelTabList() =
    suspendCancellableCoroutine<Pair<List<ChatChannelTabEntity>, List<ChatUserTabEntity>>> { continuation ->
        val disposable = firstOrError().subscribe({ channelTabList ->
            continuation.resume(channelTabList)
        }, {
            continuation.resumeWithException(it)
        })
        // If the waiting coroutine is cancelled, the subscription is disposed so upstream work
        // stops.
        continuation.invokeOnCancellation {
            disposable.dispose()
        }
    }
