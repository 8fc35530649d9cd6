/*
 * Success callback for oneshotAwaitBookmarkSearch that resumes the suspended coroutine with the
 * first bookmark map emitted, making it the suspend function's return value.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.model.collection.BookmarkPostModel
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class FilteredBookmarkSearchAwaitResume(private val continuation: CancellableContinuation<Map<Long, BookmarkPostModel>>) : (Map<Long, BookmarkPostModel>) -> Unit {
    override fun invoke(bookmarkPostMap: Map<Long, BookmarkPostModel>) {
        continuation.resume(bookmarkPostMap)
    }
}
