package com.zalvono.dschat.data.account

import com.zalvono.dschat.data.local.room.entity.ChatBookmarkEntity
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class AccountManager {

    /** [awaitAndFetchDataList] waits for the first item on IO and hands it to [onResponseSucceed] asynchronously in the user scope. */
    private suspend inline fun <reified T: Any> Observable<T>.awaitAndFetchDataList(
        crossinline onResponseSucceed: suspend (data: T) -> Unit
    ) = withContext(Dispatchers.IO) {
        // firstOrError fails with NoSuchElementException if the Observable completes without
        // emitting, so an empty source ends in an exception instead of suspending forever.
        suspendCancellableCoroutine<Unit> { continuation ->
            val disposable = firstOrError()
                .subscribe({ result ->
                    // resumes without waiting for onResponseSucceed to finish
                    _userCoroutineScope.launch { onResponseSucceed(result) }
                    continuation.resume(Unit)
                }, { error -> continuation.resumeWithException(error) })
            // Disposing on cancellation releases the Rx subscription, so a cancelled caller leaves
            // no subscription running.
            continuation.invokeOnCancellation { disposable.dispose() }
        }
    }

    /**
     * Unlike awaitAndFetchDataList this does not switch dispatcher, so callers wrap it in IO
     * themselves.
     */
    private suspend inline fun Observable<List<ChatBookmarkEntity>>.awaitBookmarkList() =
        suspendCancellableCoroutine<List<ChatBookmarkEntity>> { continuation ->
            val disposable = firstOrError()
                .subscribe({ result -> continuation.resume(result) },
                    { error -> continuation.resumeWithException(error) })
            continuation.invokeOnCancellation { disposable.dispose() }
    }

    private suspend fun getBookmarkListVoDeferred() {
        val list = withContext(Dispatchers.IO) {
            bookmarkEntry.fetchBookmarkList().awaitBookmarkList()
        }
        // Runs on the caller's dispatcher once the IO block returns, and only the first emitted
        // list replaces the bookmarks.
        _bookmarkRepository.replaceAllBookmarkList(list)
    }

}
