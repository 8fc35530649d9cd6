package com.zalvono.dschat.data.account.entry

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import io.reactivex.Observable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// Waits for the first emitted channel list, picks the requested channel and disposes the subscription on cancellation.
internal suspend fun channelEntryOneshotAwait(
    observable: Observable<List<ChatChannelEntity>>,
    channelId: Int
): ChatChannelEntity? = suspendCancellableCoroutine { continuation ->
    val disposable = observable
        .firstOrError()
        .subscribe(
            { channels -> continuation.resume(channels.find { channel -> channel.channelId == channelId }) },
            { error -> continuation.resumeWithException(error) }
        )

    // Disposing on cancellation stops the upstream subscription. An empty upstream makes
    // firstOrError fail with NoSuchElementException. A list without the requested id resumes with
    // null.
    continuation.invokeOnCancellation { disposable.dispose() }
}
