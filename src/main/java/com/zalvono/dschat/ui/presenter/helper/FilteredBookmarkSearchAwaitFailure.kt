/*
 * Error callback for oneshotAwaitBookmarkSearch that resumes the suspended coroutine with the Rx
 * error, so the caller of the suspend function sees it thrown.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.model.collection.BookmarkPostModel
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class FilteredBookmarkSearchAwaitFailure(private val continuation: CancellableContinuation<Map<Long, BookmarkPostModel>>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        continuation.resumeWithException(error)
    }
}
